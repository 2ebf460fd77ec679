package com.elmerel.oec2;

import java.util.HashMap;

/**
 * OnlineTopicMapTypes class is mapping type id to online topic map types.
 *
 *
 */
public class OnlineTopicMapTypes {
   /**
    * SUBJECT_BROWSE_TYPE_ID - subject browse type id
    */
   public static final int SUBJECT_BROWSE_TYPE_ID           = -1;
   /**
    * STATISTICS_TYPE_ID - statistics id
    */
   public static final int STATISTICS_TYPE_ID               = 6;
   /**
    * INDEX_ENTRY_TYPE_ID - index entry id
    */
   public static final int INDEX_ENTRY_TYPE_ID              = 13;
   /**
    * YEARBOOKS_TYPE_ID - yearbooks id
    */
   public static final int YEARBOOKS_TYPE_ID                = 4;
   /**
    * TABLES_TYPE_ID - tables id
    */
   public static final int TABLES_TYPE_ID                   = 7;
   /**
    * MULTIMEDIA_TYPE_ID - multimedia id
    */
   public static final int MULTIMEDIA_TYPE_ID               = 21;
   /**
    * MAP_TYPE_ID - map id
    */
   public static final int MAP_TYPE_ID                      = 14;
   /**
    * FLAG_TYPE_ID - flag id
    */
   public static final int FLAG_TYPE_ID                     = 16;
   /**
    * IMAGE_TYPE_ID - image id
    */
   public static final int IMAGE_TYPE_ID                    = 17;

   /**
    * Reverse lookup
    */
   public static String toString(int value) {
      // Ids that are not listed return null. Ids 2 and 3 have no named constant.
      switch ( value ) {
      case SUBJECT_BROWSE_TYPE_ID: return "subject_browse";
      case STATISTICS_TYPE_ID : return "stats";
      case INDEX_ENTRY_TYPE_ID : return "index_entry";
      case YEARBOOKS_TYPE_ID : return "bboys";
      case TABLES_TYPE_ID : return "tables";
      case MULTIMEDIA_TYPE_ID : return "multimedia";
      case MAP_TYPE_ID : return "maps";
      case FLAG_TYPE_ID : return "flags";
      case 2 : return "summary";
      // This does not fully invert TMAP_TYPES. Several names share one id, and only one name comes
      // back, e.g. 21 gives "multimedia" even though "videos" and "audio" also map to 21.
      case 3 : return "article";
      case IMAGE_TYPE_ID : return "images";
      }
      return null;
   }

   
   /**
    * A map that contains key-value pair of online topic map types. 
    */
   public static final HashMap TMAP_TYPES = createTypes();
   
   /**
    * Initializes the map with key-value pair of online topic map types
    * @return a map that will contain key-value pair of online topic map types.
    */
   private static HashMap createTypes() {
      HashMap map = new HashMap();
      map.put("summary",2);
      map.put("article",3);
      map.put("bboys",YEARBOOKS_TYPE_ID);
      map.put("stats",STATISTICS_TYPE_ID);
      map.put("tables",TABLES_TYPE_ID);
      map.put("index_entry",INDEX_ENTRY_TYPE_ID);
      map.put("subject_browse",SUBJECT_BROWSE_TYPE_ID);
      
      map.put("videos",MULTIMEDIA_TYPE_ID);
      map.put("audio",MULTIMEDIA_TYPE_ID);
      map.put("animations",MULTIMEDIA_TYPE_ID);
      map.put("multimedia",MULTIMEDIA_TYPE_ID);
      
      map.put("photographs",IMAGE_TYPE_ID);
      map.put("illustrations",IMAGE_TYPE_ID);
      map.put("diagrams",IMAGE_TYPE_ID);
      map.put("graphs",IMAGE_TYPE_ID);
      map.put("figures",IMAGE_TYPE_ID);
      map.put("struct_formulae",IMAGE_TYPE_ID);
      map.put("chem_formulae",IMAGE_TYPE_ID);
      map.put("periodic_tables",IMAGE_TYPE_ID);
      map.put("images",IMAGE_TYPE_ID);
      
      map.put("maps",MAP_TYPE_ID);
      map.put("flags",FLAG_TYPE_ID);
      map.put("article_images",IMAGE_TYPE_ID);
      return map;
   }
}
