package com.elmerel.oec2.element;

import com.elmerel.oec2.identifier.TocHeadingTreeIdentifier;

/**
 * A TOC heading with the headings below it.
 */
public class TocHeadingTree extends BaseTocTree
{
   public TocHeadingTree(TocHeadingTreeIdentifier id) {
      super(id);
   }

   public void add(TocHeading heading) {
      addItem(heading);
   }
}
