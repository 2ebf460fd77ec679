package com.elmerel.oec2.element;

import com.elmerel.oec2.identifier.TocNodeTreeIdentifier;

/**
 * A TOC node with the nodes below it.
 */
public class TocNodeTree extends BaseTocTree
{
   public TocNodeTree(TocNodeTreeIdentifier id) {
      super(id);
   }

   public void add(TocNode node) {
      addItem(node);
   }
}
