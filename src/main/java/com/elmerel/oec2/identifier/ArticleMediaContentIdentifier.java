/*
 * A topic map identifier whose type id is fixed to the article media constant from TopicMapTypes.
 */
package com.elmerel.oec2.identifier;

import com.elmerel.oec2.TopicMapTypes;

public class ArticleMediaContentIdentifier  extends TopicMapIdentifier{

	public ArticleMediaContentIdentifier() {}

	public void setTypeId(int typeId) {
		// Always throws; the type id can come only from getTypeId.
		throw new UnsupportedOperationException("ArticleMediaContentIdentifier type id cannot be set, see TopicMapTypes for int value used.");
	}
	
	public int getTypeId() {
		return TopicMapTypes.ARTICLE_MEDIA_TYPE_ID;
	}

}
