/*
 * Turns the editor's text into a URL, returning null when the text is not a well-formed URL.
 */
package com.zaldaren.util.propertyeditor;

import java.net.MalformedURLException;
import java.net.URL;

public class URLEditor extends TextPropertyEditorSupport {

	public Object getValue() {
		try {
            return new URL(getAsText());
        }
        catch (MalformedURLException e) {
            return null;
        }
	}

}
