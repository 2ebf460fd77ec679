/*
 * Defines numeric type IDs and display names for topic-map content types, plus two lookup tables
 * keyed by the lowercase codes found in topic maps. TMAP_TYPES turns a code into its numeric ID,
 * and TMAP_TOPICS turns the same code into a display name. Both tables hold the same 23 codes and
 * are built once when the class is initialized.
 */
package com.elmerel.oec2;

import java.util.HashMap;

public class TopicMapTypes {
	public static final int CLASSICS_TYPE_ID = 1;
	public static final int SUMMARY_TYPE_ID = 2;
	public static final int ARTICLE_TYPE_ID = 3;
	public static final int YEARBOOKS_TYPE_ID = 4;
	public static final int STATISTICS_TYPE_ID = 6;
	public static final int INDEX_ENTRY_TYPE_ID = 13;
	public static final int MEDIA_TYPE_ID = 21;
	/**
	 * Neither table maps a code to this ID or to ARTICLE_MEDIA_TOPIC, so both are reached only by
	 * direct reference.
	 */
	public static final int ARTICLE_MEDIA_TYPE_ID = 22;
	public static final int TABLES_TYPE_ID = 7;
	
	public static final String CLASSICS_TOPIC = "Classics";
	public static final String SUMMARY_TOPIC = "Summary";
	public static final String ARTICLE_TOPIC = "Article";
	public static final String YEARBOOKS_TOPIC = "Yearbooks";
	public static final String STATISTICS_TOPIC = "Statistics";
	/**
	 * Display names may contain spaces, so they cannot be used in place of the
	 * underscore-separated codes that serve as map keys.
	 */
	public static final String INDEX_ENTRY_TOPIC = "Index Entry";
	
	/**
	 * Media topic names for search results.
	 */
	public static final String VIDEOS_TOPIC = "Videos";
	public static final String AUDIO_TOPIC = "Audio";
	public static final String ANIMATIONS_TOPIC = "Animations";
	public static final String MULTIMEDIA_TOPIC = "Multimedia";
	public static final String PHOTOGRAPHS_TOPIC = "Photographs";
	public static final String ILLUSTRATIONS_TOPIC = "Illustrations";
	public static final String DIAGRAMS_TOPIC = "Diagrams";
	public static final String GRAPHS_TOPIC = "Graphs";
	public static final String FIGURES_TOPIC = "Figures";
	public static final String STRUCT_FORMULA_TOPIC = "Structural Formula";
	public static final String CHEM_FORMULA_TOPIC = "Chemical Formula";
	public static final String PERIODIC_TABLES_TOPIC = "Periodic Table";
	public static final String IMAGES_TOPIC = "Images";
	public static final String MAPS_TOPIC = "Maps";
	public static final String FLAGS_TOPIC = "Flags";
	public static final String ARTICLE_IMAGES_TOPIC = "Article Images";
	public static final String ARTICLE_MEDIA_TOPIC = "Article Media";
	
	public static final String TABLES_TOPIC = "Tables";

	/**
	 * Maps topic map type codes to type IDs.
	 */
	private static HashMap createTypes () {
		HashMap m = new HashMap();
		// TopicIDs for processing search results.
		m.put("classics", new Integer(CLASSICS_TYPE_ID));
		m.put("summary", new Integer(SUMMARY_TYPE_ID));
		m.put("article", new Integer(ARTICLE_TYPE_ID));
		// Codes need not match the topic name: "bboys" maps to the yearbooks ID and "stats" to the
		// statistics ID. Lookups are case-sensitive, so "Stats" returns null.
		m.put("bboys", new Integer(YEARBOOKS_TYPE_ID));
		m.put("stats", new Integer(STATISTICS_TYPE_ID));
		m.put("tables", new Integer(TABLES_TYPE_ID));
		
		m.put("index_entry", new Integer(INDEX_ENTRY_TYPE_ID));
		// Every media code below shares MEDIA_TYPE_ID, so the ID alone cannot tell videos from
		// maps. TMAP_TOPICS keeps them apart: "maps" gives 21 here and "Maps" there.
		m.put("videos", new Integer(MEDIA_TYPE_ID));
		m.put("audio", new Integer(MEDIA_TYPE_ID));
		m.put("animations", new Integer(MEDIA_TYPE_ID));
		m.put("multimedia", new Integer(MEDIA_TYPE_ID));
		m.put("photographs", new Integer(MEDIA_TYPE_ID));
		m.put("illustrations", new Integer(MEDIA_TYPE_ID));
		m.put("diagrams", new Integer(MEDIA_TYPE_ID));
		m.put("graphs", new Integer(MEDIA_TYPE_ID));
		m.put("figures", new Integer(MEDIA_TYPE_ID));
		m.put("struct_formulae", new Integer(MEDIA_TYPE_ID));
		m.put("chem_formulae", new Integer(MEDIA_TYPE_ID));
		m.put("periodic_tables", new Integer(MEDIA_TYPE_ID));
		m.put("images", new Integer(MEDIA_TYPE_ID));
		m.put("maps", new Integer(MEDIA_TYPE_ID));
		m.put("flags", new Integer(MEDIA_TYPE_ID));
		m.put("article_images", new Integer(MEDIA_TYPE_ID));

		return m;
	}

	/**
	 * Maps topic map type codes to topic names.
	 */
	private static HashMap createTopics () {
		// Holds the same keys as createTypes; a code added to only one table resolves to null in
		// the other.
		HashMap m = new HashMap();
		m.put("classics", CLASSICS_TOPIC);
		m.put("summary", SUMMARY_TOPIC);
		m.put("article", ARTICLE_TOPIC);
		m.put("bboys", YEARBOOKS_TOPIC);
		m.put("stats", STATISTICS_TOPIC);
		m.put("tables", TABLES_TOPIC);
		m.put("index_entry", INDEX_ENTRY_TOPIC);		
		m.put("videos", VIDEOS_TOPIC);
		m.put("audio", AUDIO_TOPIC);
		m.put("animations", ANIMATIONS_TOPIC);
		m.put("multimedia", MULTIMEDIA_TOPIC);
		m.put("photographs", PHOTOGRAPHS_TOPIC);
		m.put("illustrations", ILLUSTRATIONS_TOPIC);
		m.put("diagrams", DIAGRAMS_TOPIC);
		m.put("graphs", GRAPHS_TOPIC);
		m.put("figures", FIGURES_TOPIC);
		m.put("struct_formulae", STRUCT_FORMULA_TOPIC);
		m.put("chem_formulae", CHEM_FORMULA_TOPIC);
		m.put("periodic_tables", PERIODIC_TABLES_TOPIC);
		m.put("images", IMAGES_TOPIC);
		m.put("maps", MAPS_TOPIC);
		m.put("flags", FLAGS_TOPIC);
		m.put("article_images", ARTICLE_IMAGES_TOPIC);
		return m;
	}

	/**
	 * These initializers run during class initialization, and the constants they read are
	 * compile-time values, so both maps are fully populated. The maps themselves are ordinary
	 * mutable HashMaps shared through public fields.
	 */
	public static final HashMap TMAP_TYPES = createTypes();
	public static final HashMap TMAP_TOPICS = createTopics();
}
