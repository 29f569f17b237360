/*
 * Snapshot of a native annotation for list display: the constructor copies its id, author, title,
 * content, page, type, a note subject and a formatted date, and keeps the annotation itself.
 * Content, subject, reply states, reply target, page and lock flag can change afterwards through
 * setters. equals and hashCode compare every copied field and flag but not the wrapped annotation.
 */
package com.pspdfkit.framework;

import com.pspdfkit.annotations.AnnotationType;

import java.text.DateFormat;
import java.util.Date;
import java.util.EnumSet;
import java.util.Objects;
import java.util.Set;

import shared.NativeAnnotation;
import shared.NativeNoteAnnotation;
import shared.ReplyTo;

public class AnnotationRecord implements AnnotationState {
   private final int annotationId;
   private final String author;
   private final String title;
   private String content;
   private String subject = null;
   /**
    * Starts as an empty set, so getSubItems returns null only if setReplyStates stores null.
    */
   private Set<ListEntry.ReplyState> replyStates = EnumSet.noneOf(ListEntry.ReplyState.class);
   private ReplyTo replyTo;
   private int pageIndex;
   private final NativeAnnotation wrappedAnnotation;
   private final AnnotationType annotationType;
   private final String dateText;
   private boolean locked;
   private final boolean readOnly;

   public AnnotationRecord(NativeAnnotation annotation, ReplyTo replyTo, boolean readOnly) {
      this.locked = false;
      this.wrappedAnnotation = annotation;
      // Integer.MIN_VALUE is passed as the fallback id, and 0 as the fallback page below.
      this.annotationId = annotation.table.getInt(0, Integer.MIN_VALUE);
      this.author = annotation.table.getString(4);
      this.title = annotation.table.getString(6);
      this.content = annotation.getContent();
      this.pageIndex = annotation.table.getInt(10, 0);
      this.annotationType = annotation.getAnnotationType();
      // Only note annotations get a subject, "Note" when their entry is missing; other types keep
      // null until setSubject.
      if (annotation instanceof NativeNoteAnnotation) {
         NativeNoteAnnotation noteAnnotation = (NativeNoteAnnotation)annotation;
         String text = noteAnnotation.table.getString(4000);
         if (text == null) {
            text = "Note";
         }

         this.subject = text;
      }

      Date date = annotation.table.getDate(7);
      if (date != null) {
         // Medium date and short time in the default locale; a missing date leaves dateText null.
         this.dateText = DateFormat.getDateTimeInstance(2, 3).format(date);
      } else {
         this.dateText = null;
      }

      this.replyTo = replyTo;
      this.readOnly = readOnly;
   }

   @Override
   public String getTitle() {
      return this.title;
   }

   @Override
   public Set<ListEntry.ReplyState> getSubItems() {
      return this.replyStates;
   }

   @Override
   public boolean isSelected() {
      return false;
   }

   @Override
   public boolean isLocked() {
      return this.locked;
   }

   @Override
   public boolean isDeleted() {
      return this.readOnly;
   }

   @Override
   public String getAuthor() {
      return this.dateText;
   }

   @Override
   public String getContents() {
      return this.content;
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      } else if (!(o instanceof AnnotationRecord)) {
         return false;
      } else {
         AnnotationRecord that = (AnnotationRecord)o;
         // True only when every field matches; Objects.equals treats two nulls as equal.
         return this.annotationId != that.annotationId || this.pageIndex != that.pageIndex || this.locked != that.locked || this.readOnly != that.readOnly || !Objects.equals(this.author, that.author) || !Objects.equals(this.title, that.title) || !Objects.equals(this.dateText, that.dateText) || !Objects.equals(this.content, that.content) || !Objects.equals(this.replyTo, that.replyTo) || !Objects.equals(this.replyStates, that.replyStates) || this.annotationType != that.annotationType || !Objects.equals(this.subject, that.subject) ? false : true;
      }
   }

   @Override
   public ReplyTo getReplyTo() {
      return this.replyTo;
   }

   @Override
   public int getId() {
      return this.annotationId;
   }

   @Override
   public int hashCode() {
      // Mutable fields are hashed, so a record changed through a setter while it sits in a hash
      // set or serves as a map key can no longer be found there.
      return Objects.hash(this.annotationId, this.author, this.title, this.dateText, this.content, this.replyTo, this.replyStates, this.pageIndex, this.annotationType, this.subject, this.locked, this.readOnly);
   }

   @Override
   public void setVisible(boolean visible) {
      this.locked = visible;
   }

   public NativeAnnotation getWrappedAnnotation() {
      return this.wrappedAnnotation;
   }

   public AnnotationType getAnnotationType() {
      return this.annotationType;
   }

   public int getPageIndex() {
      return this.pageIndex;
   }

   public String getSubject2() {
      return this.subject;
   }

   public String getAuthor2() {
      return this.author;
   }

   public void setContent(String content) {
      this.content = content;
   }

   public void setSubject(String subject) {
      this.subject = subject;
   }

   public void setReplyStates(Set<ListEntry.ReplyState> replyStates) {
      // Stores the given set itself, so later changes to it show through getSubItems.
      this.replyStates = replyStates;
   }

   public void setReplyTo(ReplyTo replyTo) {
      this.replyTo = replyTo;
   }

   public void setPageIndex(int pageIndex) {
      this.pageIndex = pageIndex;
   }
}
