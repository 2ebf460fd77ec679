-- Schema of the OEC database, for the stand-in (H2 in Oracle mode) and for Axion
-- (DatabaseTestConfig). Integer columns are NUMBER(10): a bare NUMBER reads back as a decimal.
-- Statements end with ';' at the end of a line.

CREATE SEQUENCE seq_fragment_id;
CREATE SEQUENCE seq_fragment_layout_id;
CREATE SEQUENCE seq_binary_id;

-- ---------------------------------------------------------------- articles and their TOC
-- Must NOT have: toc_id, toc_level, seq_nbr, prnt_toc_id, usg_type_id, has_content,
-- xml_content, seq, browse_title (these are unqualified in joins with oecx_toc or oecx_alpha).
-- Has xml_title/sort_title/word_count/article_id in common with oecx_toc.
CREATE TABLE oecx_article (
  article_id             NUMBER(10) NOT NULL PRIMARY KEY,
  article_type_id        NUMBER(10),
  word_count             NUMBER(10),
  xml_title              VARCHAR2(4000),
  xlevel                 NUMBER(10),
  sort_title             VARCHAR2(4000),
  sort_uninverted_title  VARCHAR2(4000),
  xml_uninverted_title   VARCHAR2(4000),
  url_title              VARCHAR2(4000),
  fast_fact              NUMBER(10),
  is_person              NUMBER(1)
);

-- Must NOT have: fast_fact, url_title (unqualified next to oecx_article).
CREATE TABLE oecx_toc (
  toc_id          NUMBER(10) NOT NULL PRIMARY KEY,
  article_id      NUMBER(10),
  prnt_toc_id     NUMBER(10),
  toc_level       NUMBER(10),
  seq_nbr         NUMBER(10),
  xml_title       VARCHAR2(4000),
  sort_title      VARCHAR2(4000),
  word_count      NUMBER(10),
  usg_type_id     NUMBER(10),
  has_content     NUMBER(1),
  xml_content     CLOB,
  xml_first_para  CLOB
);

-- Alphabetical browse list. Must NOT have url_title.
CREATE TABLE oecx_alpha (
  article_id       NUMBER(10),
  seq              NUMBER(10),
  browse_title     VARCHAR2(4000),
  sort_title       VARCHAR2(4000),
  article_type_id  NUMBER(10)
);

-- ---------------------------------------------------------------- edition cross-reference ("apples")
-- In the apples DB (ApplesLookupBean, property com.elmerel.oec2.applesDbURL) AND in the OEC DB
-- (XmlBioBrowseContentFactory joins it). Must NOT have sort_title or article_type_id.
CREATE TABLE oecx_subject_lookups (
  subject_id          NUMBER(10) NOT NULL PRIMARY KEY,
  eb_article_id       NUMBER(10),
  ebi_article_id      NUMBER(10),
  ebk_article_id      NUMBER(10),
  concise_article_id  NUMBER(10)
);

CREATE TABLE oecx_edit_unit (
  edit_unit_id  NUMBER(10) NOT NULL PRIMARY KEY,
  article_id    NUMBER(10)
);

-- SubjectTocLookupBean (DB URL given by its caller through setDbUrl)
CREATE TABLE eb_subj_toc_lookup      (subject_id NUMBER(10), toc_id NUMBER(10));
CREATE TABLE ebi_subj_toc_lookup     (subject_id NUMBER(10), toc_id NUMBER(10));
CREATE TABLE ebk_subj_toc_lookup     (subject_id NUMBER(10), toc_id NUMBER(10));
CREATE TABLE concise_subj_toc_lookup (subject_id NUMBER(10), toc_id NUMBER(10));

-- ---------------------------------------------------------------- stored XML documents
CREATE TABLE spanish_subject_browse (
  subject_id   NUMBER(10) NOT NULL PRIMARY KEY,
  xml_content  CLOB
);

CREATE TABLE oecx_syndication_article (
  article_id   NUMBER(10) NOT NULL PRIMARY KEY,
  xml_content  CLOB
);

CREATE TABLE oecx_syndication_assembly (
  xml_assembly_id  NUMBER(10) NOT NULL PRIMARY KEY,
  xml_content      CLOB
);

CREATE TABLE oecx_author_info (
  auth_id          NUMBER(10) NOT NULL PRIMARY KEY,
  xml_author_info  CLOB
);

CREATE TABLE oecx_iguide (
  url_id      NUMBER(10) NOT NULL PRIMARY KEY,
  url         VARCHAR2(2000),
  site_title  VARCHAR2(1000),
  review      VARCHAR2(4000)
);

-- ---------------------------------------------------------------- media
-- Must NOT have width, height or filename (unqualified next to oecx_binary in XmlPhotoQuiz).
CREATE TABLE oecx_xml_assembly (
  xml_assembly_id    NUMBER(10) NOT NULL PRIMARY KEY,
  xml_content        CLOB,
  xml_title          VARCHAR2(4000),
  sort_title         VARCHAR2(4000),
  thumbnail_caption  VARCHAR2(4000),
  toc_id             NUMBER(10)
);

-- Must NOT have width, height or filename.
CREATE TABLE oecx_xml_assembly_def (
  xml_assembly_id  NUMBER(10) NOT NULL,
  seq_nbr          NUMBER(10) NOT NULL,
  binary_id        NUMBER(10),
  PRIMARY KEY (xml_assembly_id, seq_nbr)
);

CREATE TABLE oecx_binary (
  binary_id         NUMBER(10) NOT NULL PRIMARY KEY,
  binary            BLOB,
  thumbnail_binary  BLOB,
  binary_type       NUMBER(10),
  filename          VARCHAR2(255),
  width             NUMBER(10),
  height            NUMBER(10),
  thumbnail_width   NUMBER(10),
  thumbnail_height  NUMBER(10),
  mam_file_path     VARCHAR2(1000)
);

-- width/height are unqualified in the photo quiz query, so they live in exactly one of
-- photo_quiz / oecx_mini_thumb / oecx_xml_assembly; oecx_mini_thumb is the likely one.
-- Must NOT have thumbnail_caption.
CREATE TABLE oecx_mini_thumb (
  binary_id       NUMBER(10) NOT NULL,
  rendition_type  NUMBER(10) NOT NULL,
  binary          BLOB,
  width           NUMBER(10),
  height          NUMBER(10),
  PRIMARY KEY (binary_id, rendition_type)
);

CREATE TABLE photo_quiz (
  publish_date    DATE,
  mini_thumb_id   NUMBER(10),
  assembly_id     NUMBER(10),
  photo_question  VARCHAR2(4000)
);

-- ---------------------------------------------------------------- index / thesaurus ("imars")
CREATE TABLE oecx_index_entry (
  idx_struct_id  NUMBER(10) NOT NULL PRIMARY KEY,
  hd_wd_id       NUMBER(10),
  article_id     NUMBER(10),
  toc_id         NUMBER(10),
  has_content    NUMBER(10),
  index_size     NUMBER(10),
  xml_content    CLOB,
  xml_topic_map  CLOB
);

-- target_association_id is NUMERIC here (compared with 0, 3, 10, < 10) but text in
-- oecx_imars_browse / oecx_imars_thesaurus ('RT', 'NT', 'LNT', '2NT', 'facet').
-- Must NOT have browse_id, prnt_browse_id, target_hd_wd_id, facet_text, pptec_source.
CREATE TABLE oecx_imars_title (
  hd_wd_id               NUMBER(10),
  element_id             NUMBER(10),
  idx_struct_id          NUMBER(10),
  seq_nbr                NUMBER(10),
  post                   NUMBER(1),
  target_association_id  NUMBER(10),
  term_sgml              VARCHAR2(4000),
  ident_sgml             VARCHAR2(4000),
  term_search            VARCHAR2(4000),
  ident_search           VARCHAR2(4000),
  term_ascii             VARCHAR2(4000),
  article_id             NUMBER(10),
  toc_id                 NUMBER(10)
);

-- The index browse by sequence number reads the rows in seq_nbr order through this index.
CREATE INDEX oecx_imars_title_seq_nbr ON oecx_imars_title (seq_nbr);

-- Must NOT have term_sgml, toc_id, article_id (unqualified next to oecx_imars_title).
CREATE TABLE oecx_imars_browse (
  browse_id              NUMBER(10) NOT NULL PRIMARY KEY,
  prnt_browse_id         NUMBER(10),
  hd_wd_id               NUMBER(10),
  target_hd_wd_id        NUMBER(10),
  idx_struct_id          NUMBER(10),
  target_idx_struct_id   NUMBER(10),
  target_association_id  VARCHAR2(10),
  facet_text             VARCHAR2(4000),
  pptec_source           VARCHAR2(30),
  pptec_id               NUMBER(10),
  target_pptec_id        NUMBER(10),
  hook_id                NUMBER(10)
);

CREATE TABLE oecx_imars_thesaurus (
  browse_id              NUMBER(10) NOT NULL PRIMARY KEY,
  prnt_browse_id         NUMBER(10),
  hd_wd_id               NUMBER(10),
  target_hd_wd_id        NUMBER(10),
  idx_struct_id          NUMBER(10),
  target_idx_struct_id   NUMBER(10),
  target_association_id  VARCHAR2(10),
  facet_text             VARCHAR2(4000),
  pptec_source           VARCHAR2(30),
  pptec_id               NUMBER(10),
  has_nt_content         NUMBER(10),
  has_rt_content         NUMBER(10)
);

-- ---------------------------------------------------------------- quotations
-- Must NOT have toc_id or xml_content (QuoteXmlSummaryContentFactory: "TOC_ID = QUOTE_TOC_ID").
CREATE TABLE oecx_quote_lookups (
  quote_toc_id      NUMBER(10),
  quote_author_id   NUMBER(10),
  quote_subject_id  NUMBER(10)
);

CREATE TABLE oecx_quote_author (
  quote_author_id  NUMBER(10) NOT NULL PRIMARY KEY,
  browse_title     VARCHAR2(4000),
  sort_title       VARCHAR2(4000)
);

CREATE TABLE oecx_quote_subject (
  quote_subject_id  NUMBER(10) NOT NULL PRIMARY KEY,
  browse_title      VARCHAR2(4000),
  sort_title        VARCHAR2(4000),
  seq_nbr           NUMBER(10)
);

CREATE TABLE oecx_quote_subject_lookups (
  quote_subject_id         NUMBER(10),
  target_quote_subject_id  NUMBER(10),
  see_reference            VARCHAR2(4000)
);

-- ---------------------------------------------------------------- this day in history
-- MONTH and DAY are H2 keywords: needs NON_KEYWORDS=MONTH,DAY (see header).
CREATE TABLE oecx_daily_content_lookups (
  article_id  NUMBER(10),
  month       NUMBER(2),
  day         NUMBER(2)
);

-- ---------------------------------------------------------------- feature/marketing fragments
-- Written only by the offline loaders (util.LoadHtmlFragment, util.LoadFeaturesBinary); no
-- reader is in this project.
CREATE TABLE html_fragment (
  fragment_id    NUMBER(10) NOT NULL PRIMARY KEY,
  description    VARCHAR2(4000),
  content        CLOB,
  created_by     VARCHAR2(30),
  created_date   DATE,
  modified_by    VARCHAR2(30),
  modified_date  DATE
);

CREATE TABLE layout_area (
  area_id  NUMBER(10) NOT NULL PRIMARY KEY,
  area     VARCHAR2(255)
);

CREATE TABLE html_fragment_layout (
  fragment_layout_id  NUMBER(10) NOT NULL PRIMARY KEY,
  fragment_id         NUMBER(10),
  area_id             NUMBER(10),
  publish_date        DATE,
  created_by          VARCHAR2(30),
  created_date        DATE,
  modified_by         VARCHAR2(30),
  modified_date       DATE
);

CREATE TABLE features_binary (
  binary_id      NUMBER(10) NOT NULL PRIMARY KEY,
  mime_type      VARCHAR2(100),
  content        BLOB,
  created_by     VARCHAR2(30),
  created_date   DATE,
  modified_by    VARCHAR2(30),
  modified_date  DATE,
  label          VARCHAR2(255),
  alt_tag        VARCHAR2(255),
  file_name      VARCHAR2(255)
);
