-- A small data set for the OEC database: a few articles with their TOC trees, index and
-- thesaurus entries, quotations and media. Statements end with ';' at the end of a line.

-- ---------------------------------------------------------------- articles and TOC
INSERT INTO oecx_article (article_id, article_type_id, word_count, xml_title, xlevel, sort_title, sort_uninverted_title, xml_uninverted_title, url_title, fast_fact, is_person) VALUES (100, 1, 5200, 'Abraham Lincoln', 1, 'lincoln, abraham', 'abraham lincoln', 'Abraham Lincoln', 'Abraham-Lincoln', 0, 1);
INSERT INTO oecx_article (article_id, article_type_id, word_count, xml_title, xlevel, sort_title, sort_uninverted_title, xml_uninverted_title, url_title, fast_fact, is_person) VALUES (101, 1, 3100, 'Frederick Douglass', 1, 'douglass, frederick', 'frederick douglass', 'Frederick Douglass', 'Frederick-Douglass', 0, 1);
INSERT INTO oecx_article (article_id, article_type_id, word_count, xml_title, xlevel, sort_title, sort_uninverted_title, xml_uninverted_title, url_title, fast_fact, is_person) VALUES (102, 1, 900, 'Emancipation Proclamation', 1, 'emancipation proclamation', 'emancipation proclamation', 'Emancipation Proclamation', 'Emancipation-Proclamation', 0, 0);
INSERT INTO oecx_article (article_id, article_type_id, word_count, xml_title, xlevel, sort_title, sort_uninverted_title, xml_uninverted_title, url_title, fast_fact, is_person) VALUES (103, 1, 800, 'William F. Cody', 1, 'cody, william frederick ("buffalo bill")', 'william frederick ("buffalo bill") cody', 'William F. Cody', 'William-F-Cody', 0, 1);

INSERT INTO oecx_toc (toc_id, article_id, prnt_toc_id, toc_level, seq_nbr, xml_title, sort_title, word_count, usg_type_id, has_content, xml_content, xml_first_para) VALUES (1000, 100, NULL, 0, 0, 'Abraham Lincoln', 'lincoln, abraham', 300, 1, 1, '<title>Abraham Lincoln</title><tvarint>Lincoln, Abe</tvarint><tvarint>Honest Abe</tvarint><p>Abraham Lincoln, 16th president of the United States.</p>', '<p>Abraham Lincoln, 16th president.</p>');
INSERT INTO oecx_toc (toc_id, article_id, prnt_toc_id, toc_level, seq_nbr, xml_title, sort_title, word_count, usg_type_id, has_content, xml_content, xml_first_para) VALUES (1001, 100, 1000, 1, 1, 'Early life', 'early life', 200, 1, 1, '<p>Lincoln was born in Kentucky.</p>', '<p>Born in Kentucky.</p>');
INSERT INTO oecx_toc (toc_id, article_id, prnt_toc_id, toc_level, seq_nbr, xml_title, sort_title, word_count, usg_type_id, has_content, xml_content, xml_first_para) VALUES (1003, 100, 1000, 1, 3, 'Presidency', 'presidency', 250, 1, 1, '<p>Lincoln led the Union through the Civil War.</p>', '<p>He led the Union.</p>');
INSERT INTO oecx_toc (toc_id, article_id, prnt_toc_id, toc_level, seq_nbr, xml_title, sort_title, word_count, usg_type_id, has_content, xml_content, xml_first_para) VALUES (1002, 100, 1001, 2, 2, 'Debates with Douglas', 'debates with douglas', 150, 1, 1, '<p>The Lincoln-Douglas debates of 1858.</p>', '<p>The debates of 1858.</p>');
INSERT INTO oecx_toc (toc_id, article_id, prnt_toc_id, toc_level, seq_nbr, xml_title, sort_title, word_count, usg_type_id, has_content, xml_content, xml_first_para) VALUES (1004, 100, 1003, 2, 4, 'Gettysburg Address', 'gettysburg address', 120, 1, 1, '<p>Four score and seven years ago.</p>', '<p>Four score.</p>');
INSERT INTO oecx_toc (toc_id, article_id, prnt_toc_id, toc_level, seq_nbr, xml_title, sort_title, word_count, usg_type_id, has_content, xml_content, xml_first_para) VALUES (1010, 101, NULL, 0, 0, 'Frederick Douglass', 'douglass, frederick', 3100, 1, 1, '<title>Frederick Douglass</title><p>Frederick Douglass, abolitionist and writer.</p>', '<p>Abolitionist & writer.</p>');
INSERT INTO oecx_toc (toc_id, article_id, prnt_toc_id, toc_level, seq_nbr, xml_title, sort_title, word_count, usg_type_id, has_content, xml_content, xml_first_para) VALUES (1020, 102, NULL, 0, 0, 'Emancipation Proclamation', 'emancipation proclamation', 900, 1, 1, '<title>Emancipation Proclamation</title><tvarint>Proclamation of Emancipation</tvarint><p>The proclamation of January 1, 1863.</p>', '<p>Issued January 1, 1863.</p>');
INSERT INTO oecx_toc (toc_id, article_id, prnt_toc_id, toc_level, seq_nbr, xml_title, sort_title, word_count, usg_type_id, has_content, xml_content, xml_first_para) VALUES (1030, 103, NULL, 0, 0, 'William F. Cody', 'cody, william frederick ("buffalo bill")', 800, 1, 1, '<title>William F. Cody</title><p>William F. Cody, showman.</p>', '<p>Showman.</p>');

INSERT INTO oecx_alpha (article_id, seq, browse_title, sort_title, article_type_id) VALUES (101, 1, 'Douglass, Frederick', 'douglass, frederick', 1);
INSERT INTO oecx_alpha (article_id, seq, browse_title, sort_title, article_type_id) VALUES (102, 2, 'Emancipation Proclamation', 'emancipation proclamation', 1);
INSERT INTO oecx_alpha (article_id, seq, browse_title, sort_title, article_type_id) VALUES (100, 3, 'Lincoln, Abraham', 'lincoln, abraham', 1);

-- The same subject in each edition (also the Apples database).
INSERT INTO oecx_subject_lookups (subject_id, eb_article_id, ebi_article_id, ebk_article_id, concise_article_id) VALUES (500, 100, 200, 300, 400);
INSERT INTO oecx_subject_lookups (subject_id, eb_article_id, ebi_article_id, ebk_article_id, concise_article_id) VALUES (501, 101, 201, 301, 401);
INSERT INTO oecx_subject_lookups (subject_id, eb_article_id, ebi_article_id, ebk_article_id, concise_article_id) VALUES (502, 103, NULL, NULL, NULL);
INSERT INTO oecx_edit_unit (edit_unit_id, article_id) VALUES (5000, 100);
INSERT INTO oecx_edit_unit (edit_unit_id, article_id) VALUES (5001, 200);
INSERT INTO oecx_edit_unit (edit_unit_id, article_id) VALUES (5002, 300);
INSERT INTO oecx_edit_unit (edit_unit_id, article_id) VALUES (5003, 400);
INSERT INTO eb_subj_toc_lookup (subject_id, toc_id) VALUES (500, 1000);
INSERT INTO ebi_subj_toc_lookup (subject_id, toc_id) VALUES (500, 2100);
INSERT INTO ebk_subj_toc_lookup (subject_id, toc_id) VALUES (500, 3100);
INSERT INTO concise_subj_toc_lookup (subject_id, toc_id) VALUES (500, 4100);

INSERT INTO oecx_author_info (auth_id, xml_author_info) VALUES (1, '<author id="1"><name>J. G. Randall</name><credit>Professor of History</credit></author>');
INSERT INTO spanish_subject_browse (subject_id, xml_content) VALUES (500, '<subject_browse subject_id="500"><term>Lincoln, Abraham</term></subject_browse>');

-- A quiz (type 78), a learning activity (type 74), learning materials and quotations.
INSERT INTO oecx_article (article_id, article_type_id, word_count, xml_title, xlevel, sort_title, sort_uninverted_title, xml_uninverted_title, url_title, fast_fact, is_person) VALUES (120, 78, 200, 'Civil War Quiz', 1, 'civil war quiz', 'civil war quiz', 'Civil War Quiz', 'Civil-War-Quiz', 0, 0);
INSERT INTO oecx_toc (toc_id, article_id, prnt_toc_id, toc_level, seq_nbr, xml_title, sort_title, word_count, usg_type_id, has_content, xml_content, xml_first_para) VALUES (1200, 120, NULL, 0, 0, 'Civil War Quiz', 'civil war quiz', 20, 1, 1, '<intro>Test what you know.</intro>', NULL);
INSERT INTO oecx_toc (toc_id, article_id, prnt_toc_id, toc_level, seq_nbr, xml_title, sort_title, word_count, usg_type_id, has_content, xml_content, xml_first_para) VALUES (1201, 120, 1200, 1, 1, 'Question 1', 'question 1', 20, 1, 1, '<question>Who issued the Emancipation Proclamation?</question>', NULL);
INSERT INTO oecx_article (article_id, article_type_id, word_count, xml_title, xlevel, sort_title, sort_uninverted_title, xml_uninverted_title, url_title, fast_fact, is_person) VALUES (130, 74, 300, 'Debate Like Lincoln', 1, 'debate like lincoln', 'debate like lincoln', 'Debate Like Lincoln', 'Debate-Like-Lincoln', 0, 0);
INSERT INTO oecx_toc (toc_id, article_id, prnt_toc_id, toc_level, seq_nbr, xml_title, sort_title, word_count, usg_type_id, has_content, xml_content, xml_first_para) VALUES (1300, 130, NULL, 0, 0, 'Debate Like Lincoln', 'debate like lincoln', 300, 1, 1, '<learnlabel>Learning Activity 1</learnlabel><p>Argue one side of a Lincoln-Douglas debate.</p>', NULL);
INSERT INTO oecx_toc (toc_id, article_id, prnt_toc_id, toc_level, seq_nbr, xml_title, sort_title, word_count, usg_type_id, has_content, xml_content, xml_first_para) VALUES (1310, 130, NULL, 0, 0, 'Learning materials', 'learning materials', 50, 1, 1, '<!DOCTYPE keywords SYSTEM "http://dtd-host.example/templates/asmbly/assembly_keyword_xml.dtd"><keywords><keyword>Lincoln</keyword></keywords>', NULL);
INSERT INTO oecx_article (article_id, article_type_id, word_count, xml_title, xlevel, sort_title, sort_uninverted_title, xml_uninverted_title, url_title, fast_fact, is_person) VALUES (140, 5, 100, 'Quotations', 1, 'quotations', 'quotations', 'Quotations', 'Quotations', 0, 0);
INSERT INTO oecx_toc (toc_id, article_id, prnt_toc_id, toc_level, seq_nbr, xml_title, sort_title, word_count, usg_type_id, has_content, xml_content, xml_first_para) VALUES (2000, 140, NULL, 0, 0, 'Quotation', 'quotation', 20, 1, 1, '<quote toc_id="2000"><text>The best way to predict your future is to create it.</text></quote>', NULL);
INSERT INTO oecx_toc (toc_id, article_id, prnt_toc_id, toc_level, seq_nbr, xml_title, sort_title, word_count, usg_type_id, has_content, xml_content, xml_first_para) VALUES (2001, 140, NULL, 0, 1, 'Quotation', 'quotation', 20, 1, 1, '<quote toc_id="2001"><text>I am a slow walker, but I never walk back.</text></quote>', NULL);
INSERT INTO oecx_syndication_article (article_id, xml_content) VALUES (100, '<article id="100"><title>Abraham Lincoln</title></article>');
INSERT INTO oecx_syndication_assembly (xml_assembly_id, xml_content) VALUES (700, '<asmbly id="700"><caption>Lincoln in 1863</caption></asmbly>');
INSERT INTO oecx_daily_content_lookups (article_id, month, day) VALUES (102, 1, 1);
INSERT INTO oecx_iguide (url_id, url, site_title, review) VALUES (12345, 'http://lincoln.example/papers?a=1&b=2', 'Lincoln Papers', 'Letters & speeches.');

-- ---------------------------------------------------------------- index and thesaurus
-- Title rows, stored out of sequence order as a load stores them; seq_nbr is the alphabetical
-- order. Association 0 is a headword, 3 an alternate headword of the element_id headword, 10 the
-- display form of an alternate.
INSERT INTO oecx_imars_title (hd_wd_id, element_id, idx_struct_id, seq_nbr, post, target_association_id, term_sgml, ident_sgml, term_search, ident_search, term_ascii, article_id, toc_id) VALUES (501, 0, 41, 40, 1, 0, 'Lincoln-Douglas debates', NULL, 'lincoln douglas debates', NULL, 'Lincoln-Douglas debates', 100, 1002);
INSERT INTO oecx_imars_title (hd_wd_id, element_id, idx_struct_id, seq_nbr, post, target_association_id, term_sgml, ident_sgml, term_search, ident_search, term_ascii, article_id, toc_id) VALUES (500, 0, 40, 30, 1, 0, 'Lincoln, Abraham', 'president of the United States', 'lincoln abraham', 'president of the united states', 'Lincoln, Abraham', 100, 1000);
INSERT INTO oecx_imars_title (hd_wd_id, element_id, idx_struct_id, seq_nbr, post, target_association_id, term_sgml, ident_sgml, term_search, ident_search, term_ascii, article_id, toc_id) VALUES (503, 500, 43, 10, 1, 3, 'Abe Lincoln', NULL, 'abe lincoln', NULL, 'Abe Lincoln', 0, 0);
INSERT INTO oecx_imars_title (hd_wd_id, element_id, idx_struct_id, seq_nbr, post, target_association_id, term_sgml, ident_sgml, term_search, ident_search, term_ascii, article_id, toc_id) VALUES (506, 0, 45, 50, 0, 0, 'Presidents of the United States', NULL, 'presidents of the united states', NULL, 'Presidents of the United States', 0, 0);
INSERT INTO oecx_imars_title (hd_wd_id, element_id, idx_struct_id, seq_nbr, post, target_association_id, term_sgml, ident_sgml, term_search, ident_search, term_ascii, article_id, toc_id) VALUES (507, 0, 46, 25, 1, 0, 'Gettysburg Address', NULL, 'gettysburg address', NULL, 'Gettysburg Address', 100, 1004);
INSERT INTO oecx_imars_title (hd_wd_id, element_id, idx_struct_id, seq_nbr, post, target_association_id, term_sgml, ident_sgml, term_search, ident_search, term_ascii, article_id, toc_id) VALUES (504, 503, NULL, 5, 0, 10, 'Abe (nickname)', NULL, 'abe nickname', NULL, 'Abe (nickname)', 0, 0);
INSERT INTO oecx_imars_title (hd_wd_id, element_id, idx_struct_id, seq_nbr, post, target_association_id, term_sgml, ident_sgml, term_search, ident_search, term_ascii, article_id, toc_id) VALUES (505, 500, 44, 35, 0, 3, 'Honest Abe', NULL, 'honest abe', NULL, 'Honest Abe', 0, 0);
INSERT INTO oecx_imars_title (hd_wd_id, element_id, idx_struct_id, seq_nbr, post, target_association_id, term_sgml, ident_sgml, term_search, ident_search, term_ascii, article_id, toc_id) VALUES (502, 0, 42, 20, 1, 0, 'Emancipation Proclamation', NULL, 'emancipation proclamation', NULL, 'Emancipation Proclamation', 102, 1020);

INSERT INTO oecx_index_entry (idx_struct_id, hd_wd_id, article_id, toc_id, has_content, index_size, xml_content, xml_topic_map) VALUES (40, 500, 100, 1000, 1, 3, '<index_entry idx_struct_id="40"><article_ref articleId="100" tocId="1000">Abraham Lincoln</article_ref><article_ref articleId="102" tocId="1020">Emancipation Proclamation</article_ref><see_also><flag><flag_text>Gettysburg Address</flag_text><index_ref id="46"/></flag><flag><flag_text>Civil War &amp; Reconstruction</flag_text><index_ref id="47"/></flag></see_also><maps><map binaryId="901"/></maps><flags><flag_image binaryId="902"/></flags></index_entry>', '<topic_map><types><topicType name="Maps"></topicType></types></topic_map>');
INSERT INTO oecx_index_entry (idx_struct_id, hd_wd_id, article_id, toc_id, has_content, index_size, xml_topic_map) VALUES (41, 501, 100, 1002, 1, 1, NULL);
INSERT INTO oecx_index_entry (idx_struct_id, hd_wd_id, article_id, toc_id, has_content, index_size, xml_topic_map) VALUES (42, 502, 102, 1020, 1, 1, NULL);
INSERT INTO oecx_index_entry (idx_struct_id, hd_wd_id, article_id, toc_id, has_content, index_size, xml_topic_map) VALUES (43, 503, 0, 0, 0, 0, NULL);
INSERT INTO oecx_index_entry (idx_struct_id, hd_wd_id, article_id, toc_id, has_content, index_size, xml_topic_map) VALUES (44, 505, 0, 0, 0, 0, NULL);
INSERT INTO oecx_index_entry (idx_struct_id, hd_wd_id, article_id, toc_id, has_content, index_size, xml_topic_map) VALUES (46, 507, 100, 1004, 1, 1, NULL);

-- Subject browse tree of 'Lincoln, Abraham' (headword row 60): a broader term, a related term,
-- and the facet 'Speeches' above the Gettysburg Address, then the Lincoln-Douglas debates.
INSERT INTO oecx_imars_browse (browse_id, prnt_browse_id, hd_wd_id, target_hd_wd_id, idx_struct_id, target_idx_struct_id, target_association_id, facet_text, pptec_source, pptec_id, target_pptec_id, hook_id) VALUES (60, NULL, 500, NULL, 40, NULL, NULL, NULL, 'headword', 4, NULL, NULL);
INSERT INTO oecx_imars_browse (browse_id, prnt_browse_id, hd_wd_id, target_hd_wd_id, idx_struct_id, target_idx_struct_id, target_association_id, facet_text, pptec_source, pptec_id, target_pptec_id, hook_id) VALUES (61, 60, 500, NULL, NULL, NULL, 'facet', 'Speeches', 'launcher', 4, NULL, NULL);
INSERT INTO oecx_imars_browse (browse_id, prnt_browse_id, hd_wd_id, target_hd_wd_id, idx_struct_id, target_idx_struct_id, target_association_id, facet_text, pptec_source, pptec_id, target_pptec_id, hook_id) VALUES (62, 61, 500, 507, NULL, 46, 'NT', NULL, 'thesaurus', 4, 4, NULL);
INSERT INTO oecx_imars_browse (browse_id, prnt_browse_id, hd_wd_id, target_hd_wd_id, idx_struct_id, target_idx_struct_id, target_association_id, facet_text, pptec_source, pptec_id, target_pptec_id, hook_id) VALUES (63, 60, 500, 501, NULL, 41, 'NT', NULL, 'thesaurus', 4, 4, NULL);
INSERT INTO oecx_imars_browse (browse_id, prnt_browse_id, hd_wd_id, target_hd_wd_id, idx_struct_id, target_idx_struct_id, target_association_id, facet_text, pptec_source, pptec_id, target_pptec_id, hook_id) VALUES (64, NULL, 502, 500, 42, 40, 'RT', NULL, 'thesaurus', 4, 4, NULL);
INSERT INTO oecx_imars_browse (browse_id, prnt_browse_id, hd_wd_id, target_hd_wd_id, idx_struct_id, target_idx_struct_id, target_association_id, facet_text, pptec_source, pptec_id, target_pptec_id, hook_id) VALUES (70, NULL, 506, 500, 45, 40, 'NT', NULL, 'thesaurus', 4, 4, 45);

INSERT INTO oecx_imars_thesaurus (browse_id, prnt_browse_id, hd_wd_id, target_hd_wd_id, idx_struct_id, target_idx_struct_id, target_association_id, facet_text, pptec_source, pptec_id, has_nt_content, has_rt_content) VALUES (80, NULL, 506, 500, 45, 40, 'NT', NULL, 'thesaurus', 4, 1, 0);
INSERT INTO oecx_imars_thesaurus (browse_id, prnt_browse_id, hd_wd_id, target_hd_wd_id, idx_struct_id, target_idx_struct_id, target_association_id, facet_text, pptec_source, pptec_id, has_nt_content, has_rt_content) VALUES (81, NULL, 500, NULL, 40, NULL, NULL, NULL, 'headword', 4, 1, 1);
INSERT INTO oecx_imars_thesaurus (browse_id, prnt_browse_id, hd_wd_id, target_hd_wd_id, idx_struct_id, target_idx_struct_id, target_association_id, facet_text, pptec_source, pptec_id, has_nt_content, has_rt_content) VALUES (82, 81, 500, NULL, NULL, NULL, 'facet', 'Speeches', 'thesaurus', 4, 1, 0);
INSERT INTO oecx_imars_thesaurus (browse_id, prnt_browse_id, hd_wd_id, target_hd_wd_id, idx_struct_id, target_idx_struct_id, target_association_id, facet_text, pptec_source, pptec_id, has_nt_content, has_rt_content) VALUES (83, 82, 500, 507, 40, 46, 'NT', NULL, 'thesaurus', 4, 0, 0);
INSERT INTO oecx_imars_thesaurus (browse_id, prnt_browse_id, hd_wd_id, target_hd_wd_id, idx_struct_id, target_idx_struct_id, target_association_id, facet_text, pptec_source, pptec_id, has_nt_content, has_rt_content) VALUES (84, 81, 500, 501, 40, 41, 'NT', NULL, 'thesaurus', 4, 0, 0);
INSERT INTO oecx_imars_thesaurus (browse_id, prnt_browse_id, hd_wd_id, target_hd_wd_id, idx_struct_id, target_idx_struct_id, target_association_id, facet_text, pptec_source, pptec_id, has_nt_content, has_rt_content) VALUES (85, NULL, 500, 502, 40, 42, 'RT', NULL, 'thesaurus', 4, 0, 0);
-- Subject browse tree of 'Lincoln-Douglas debates' (headword row 90): a term with a narrower
-- term of its own, then a term on the first level again, and no facet.
INSERT INTO oecx_imars_thesaurus (browse_id, prnt_browse_id, hd_wd_id, target_hd_wd_id, idx_struct_id, target_idx_struct_id, target_association_id, facet_text, pptec_source, pptec_id, has_nt_content, has_rt_content) VALUES (90, NULL, 501, NULL, 41, NULL, NULL, NULL, 'headword', 4, 1, 0);
INSERT INTO oecx_imars_thesaurus (browse_id, prnt_browse_id, hd_wd_id, target_hd_wd_id, idx_struct_id, target_idx_struct_id, target_association_id, facet_text, pptec_source, pptec_id, has_nt_content, has_rt_content) VALUES (91, 90, 501, 507, 41, 46, 'NT', NULL, 'thesaurus', 4, 1, 0);
INSERT INTO oecx_imars_thesaurus (browse_id, prnt_browse_id, hd_wd_id, target_hd_wd_id, idx_struct_id, target_idx_struct_id, target_association_id, facet_text, pptec_source, pptec_id, has_nt_content, has_rt_content) VALUES (92, 91, 507, 502, 46, 42, 'NT', NULL, 'thesaurus', 4, 0, 0);
INSERT INTO oecx_imars_thesaurus (browse_id, prnt_browse_id, hd_wd_id, target_hd_wd_id, idx_struct_id, target_idx_struct_id, target_association_id, facet_text, pptec_source, pptec_id, has_nt_content, has_rt_content) VALUES (93, 90, 501, 506, 41, 45, 'NT', NULL, 'thesaurus', 4, 1, 0);

-- ---------------------------------------------------------------- media
INSERT INTO oecx_xml_assembly (xml_assembly_id, xml_content, xml_title, sort_title, thumbnail_caption, toc_id) VALUES (700, '<asmbly id="700"><title>Abraham Lincoln, 1863</title><asset binaryId="900"/></asmbly>', 'Abraham Lincoln, 1863', 'abraham lincoln, 1863', 'Lincoln in 1863', 1310);
INSERT INTO oecx_xml_assembly (xml_assembly_id, xml_content, xml_title, sort_title, thumbnail_caption, toc_id) VALUES (701, '<asmbly id="701"><title>Gettysburg Address</title><asset binaryId="903"/></asmbly>', 'The "Gettysburg Address" (video)', 'gettysburg address', 'The address read aloud', 1004);
INSERT INTO oecx_xml_assembly_def (xml_assembly_id, seq_nbr, binary_id) VALUES (700, 1, 900);
INSERT INTO oecx_xml_assembly_def (xml_assembly_id, seq_nbr, binary_id) VALUES (701, 1, 903);
-- Binary types: 1 GIF, 2 JPEG, 3 video read from the web application's media base URL. The image
-- columns hold short stand-in bytes.
INSERT INTO oecx_binary (binary_id, binary, thumbnail_binary, binary_type, filename, width, height, thumbnail_width, thumbnail_height, mam_file_path) VALUES (900, 'JFIF lincoln001', 'JFIF lincoln001 thumbnail', 2, 'lincoln001.jpg', 400, 500, 80, 100, NULL);
INSERT INTO oecx_binary (binary_id, binary, thumbnail_binary, binary_type, filename, width, height, thumbnail_width, thumbnail_height, mam_file_path) VALUES (901, 'GIF89a illinois map', 'GIF89a illinois map thumbnail', 1, 'illinois001.gif', 300, 400, 75, 100, NULL);
INSERT INTO oecx_binary (binary_id, binary, thumbnail_binary, binary_type, filename, width, height, thumbnail_width, thumbnail_height, mam_file_path) VALUES (903, NULL, 'GIF89a gettysburg thumbnail', 3, 'gettys001.mov', 320, 240, 80, 60, 'src/main/media/gettys001.mov');
INSERT INTO oecx_mini_thumb (binary_id, rendition_type, binary, width, height) VALUES (900, 28, 'GIF89a lincoln001 mini', 40, 50);
INSERT INTO photo_quiz (publish_date, mini_thumb_id, assembly_id, photo_question) VALUES ('2026-11-30', 900, 700, 'Who is this?');

-- ---------------------------------------------------------------- quotations
INSERT INTO oecx_quote_subject (quote_subject_id, browse_title, sort_title, seq_nbr) VALUES (31, 'Love', 'love', 1);
INSERT INTO oecx_quote_subject (quote_subject_id, browse_title, sort_title, seq_nbr) VALUES (32, 'Romance', 'romance', 2);
INSERT INTO oecx_quote_subject (quote_subject_id, browse_title, sort_title, seq_nbr) VALUES (33, 'Loyalty', 'loyalty', 3);
INSERT INTO oecx_quote_subject_lookups (quote_subject_id, target_quote_subject_id, see_reference) VALUES (31, 32, 'see also Romance');
INSERT INTO oecx_quote_author (quote_author_id, browse_title, sort_title) VALUES (1, 'Lincoln, Abraham', 'lincoln, abraham');
INSERT INTO oecx_quote_author (quote_author_id, browse_title, sort_title) VALUES (2, 'Longfellow, Henry Wadsworth', 'longfellow, henry wadsworth');
INSERT INTO oecx_quote_lookups (quote_toc_id, quote_author_id, quote_subject_id) VALUES (2000, 1, 31);
INSERT INTO oecx_quote_lookups (quote_toc_id, quote_author_id, quote_subject_id) VALUES (2001, 1, 33);

-- ---------------------------------------------------------------- loaders
-- LoadClob writes blackhist.xml into this TOC row; LoadHtmlFragment places fragments in these areas.
INSERT INTO oecx_article (article_id, article_type_id, word_count, xml_title, xlevel, sort_title, sort_uninverted_title, xml_uninverted_title, url_title, fast_fact, is_person) VALUES (433405, 6, 0, 'Black History', 1, 'black history', 'black history', 'Black History', 'Black-History', 0, 0);
INSERT INTO oecx_toc (toc_id, article_id, prnt_toc_id, toc_level, seq_nbr, xml_title, sort_title, word_count, usg_type_id, has_content, xml_content, xml_first_para) VALUES (9433405, 433405, NULL, 0, 0, 'Black History', 'black history', 0, 1, 1, NULL, NULL);
INSERT INTO layout_area (area_id, area) VALUES (1, 'bcom-home-highlights');
INSERT INTO layout_area (area_id, area) VALUES (2, 'bcom-home-marketing-left-loggedIn');
INSERT INTO layout_area (area_id, area) VALUES (3, 'bcom-home-marketing-right-loggedIn');
INSERT INTO layout_area (area_id, area) VALUES (4, 'bcom-home-marketing-right');
INSERT INTO layout_area (area_id, area) VALUES (5, 'bcom-home-marketing-left');
INSERT INTO layout_area (area_id, area) VALUES (6, 'bcom-home-contributor');
