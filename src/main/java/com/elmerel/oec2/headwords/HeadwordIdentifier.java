package com.elmerel.oec2.headwords;

import com.elmerel.oec2.identifier.BaseIndexStructIdentifier;

/**
 * Identifier for the imars headword structure of an index entry
 */
public class HeadwordIdentifier extends BaseIndexStructIdentifier {

        public HeadwordIdentifier() {

        }

        /**
         * Identifies the headword structure of one index entry by its idx_struct_id.
         */
        public HeadwordIdentifier(int idxStructId) {

                setIdxStructId(idxStructId);
        }
}
