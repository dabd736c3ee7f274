/*
 * Base property editor that stores the raw text as its value; subclasses override getValue to
 * convert that text into a typed object.
 */
package com.zaldaren.util.propertyeditor;

import java.beans.PropertyEditorSupport;

public class TextPropertyEditorSupport extends PropertyEditorSupport {
	  protected TextPropertyEditorSupport(Object object){
	    super(object);
	  }
	  /**
	   * Default Constructor.
	   */
	  protected TextPropertyEditorSupport(){
	    super();
	  }

	  public void setAsText(String text){
	    setValue(text);
	  }
	}
