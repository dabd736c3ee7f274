/*
 * Registers FileEditor and URLEditor with PropertyEditorManager, then checks that the editors it
 * finds turn text into a canonical File or a URL.
 */
package com.zaldaren.util.propertyeditor;

import static org.junit.Assert.*;

import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.io.File;
import java.net.URL;

import org.junit.Test;

public class EditorsTest
{
	@Test
	public void editorsFoundThroughTheManagerConvertText() throws Exception
	{
		PropertyEditorManager.registerEditor( File.class, FileEditor.class );
		PropertyEditorManager.registerEditor( URL.class, URLEditor.class );

		PropertyEditor file = PropertyEditorManager.findEditor( File.class );
		file.setAsText( "a/../b.txt" );
		// "a/../b.txt" must resolve to the canonical b.txt in the working folder.
		assertEquals( new File( "b.txt" ).getCanonicalFile(), file.getValue() );

		PropertyEditor url = PropertyEditorManager.findEditor( URL.class );
		url.setAsText( "http://localhost/x" );
		assertEquals( new URL( "http://localhost/x" ), url.getValue() );
		// Text that is not a URL leaves the value null, but getAsText still returns the text.
		url.setAsText( "not a url" );
		assertNull( url.getValue() );
		assertEquals( "not a url", url.getAsText() );
	}
}
