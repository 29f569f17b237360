/*
 * Interface with no declared methods; its nested ArrayProvider exposes the ListItem values given
 * to its constructor.
 */
package com.pspdfkit.framework;

import java.util.Arrays;
import java.util.List;

import o.ListItem;

public interface ListItemProvider {
   class ArrayProvider implements ListItemProvider {
      private final List<ListItem> items;

      public ArrayProvider(ListItem... items) {
         // Arrays.asList gives a fixed-size list, so add or remove throws.
         this.items = Arrays.asList(items);
      }

      public List<ListItem> getItems() {
         return this.items;
      }
   }
}
