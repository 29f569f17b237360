/*
 * Describes one annotation item: its id, text, author, style and reply states, plus selection and
 * deletion flags and a settable visibility flag.
 */
package com.pspdfkit.framework;

import java.util.Set;

import common.ItemStyle;

public interface AnnotationState {
    int getId();
    
    String getContents();
    
    String getTitle();
    
    boolean isVisible();
    
    void setVisible(boolean visible);
    
    boolean isDeleted();
    
    Set<AnnotationKind.ReplyState> getSubItems();
    
    ItemStyle getStyle();
    
    boolean isSelected();
    
    String getAuthor();
}
