package com.elmerel.oec2.identifier;

import com.elmerel.contentfactory.identifiers.BaseSimpleContentIdentifier;

/**
 * <p>Title: ApplesContentIdentifier</p>
 * <p>Description: Identifier for a books apples information.</p>
 *
 */

public class ApplesContentIdentifier extends BaseSimpleContentIdentifier {

        /**
         * @return Returns the _id.
         */
        public int getId() {
                return _id;
        }

        /**
         * @param id The _id to set.
         */
        public void setId(int id) {
                _id = id;
        }
        /**
         * @return Returns the libraryId.
         */
        public String getLibraryId() {
                return _libraryId;
        }

        /**
         * @param libraryId The libraryId to set.
         */
        public void setLibraryId(String libraryId) {
                _libraryId = libraryId;
        }
        /**
         * The id stays -1 until set. The setter applies no range check, so any int is kept, and
         * libraryId starts null.
         */
        private int _id = -1;
        private String _libraryId;
}
