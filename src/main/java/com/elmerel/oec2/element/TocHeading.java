package com.elmerel.oec2.element;

import com.elmerel.oec2.identifier.TocHeadingIdentifier;

/**
 * One heading of an article's table of contents.
 */
public class TocHeading extends BaseTocItem
{
   public TocHeading(TocHeadingIdentifier tocHeadingId) {
      super(tocHeadingId, "multipart/mixed");
   }
}
