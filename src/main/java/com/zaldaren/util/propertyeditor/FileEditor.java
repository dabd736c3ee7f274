/*
 * Converts the editor's text into a canonical File, giving null when canonicalization fails.
 */
package com.zaldaren.util.propertyeditor;

import java.io.File;
import java.io.IOException;

public class FileEditor extends TextPropertyEditorSupport {

	public Object getValue() {
		try {
            return new File(getAsText()).getCanonicalFile();
        }
        catch (IOException e) {
            return null;
        }
	}
}
