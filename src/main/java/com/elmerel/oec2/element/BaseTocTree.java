package com.elmerel.oec2.element;

import com.elmerel.oec2.identifier.BaseTocStructureIdentifier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * A TOC entry with the items below it. The items are handed out in document order: sorted by
 * sequence number, whatever order they were added in.
 */
public abstract class BaseTocTree extends BaseTocStructure
{
   protected BaseTocTree(BaseTocStructureIdentifier id) {
      super(id, "multipart/mixed");
   }

   protected void addItem(BaseTocItem item) {
      _items.add(item);
   }

   public int size() {
      return _items.size();
   }

   public Iterator getTocItems() {
      List items = new ArrayList(_items);
      Collections.sort(items, SEQUENCE_ORDER);
      return items.iterator();
   }

   private static final Comparator SEQUENCE_ORDER = new Comparator() {
      public int compare(Object a, Object b) {
         int first = ((BaseTocItem) a).getSequenceNumber();
         int second = ((BaseTocItem) b).getSequenceNumber();
         return first < second ? -1 : (first == second ? 0 : 1);
      }
   };

   private final List _items = new ArrayList();
}
