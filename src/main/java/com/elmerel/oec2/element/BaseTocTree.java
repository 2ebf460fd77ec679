package com.elmerel.oec2.element;

import com.elmerel.oec2.identifier.BaseTocStructureIdentifier;

import java.util.ArrayList;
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
      List<BaseTocItem> items = new ArrayList<BaseTocItem>(_items);
      items.sort(Comparator.comparingInt(BaseTocItem::getSequenceNumber));
      return items.iterator();
   }

   private final List<BaseTocItem> _items = new ArrayList<BaseTocItem>();
}
