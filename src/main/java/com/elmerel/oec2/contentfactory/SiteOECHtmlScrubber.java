/*
 * Scrubs article HTML for one site layout by fixing the path getters and running a set sequence of
 * rewrites over the shared buffer. mainScrub calls the article-type, article, image, assembly,
 * idxref, table, entity and tag steps in that order, and each reads the buffer its predecessor
 * left. Assembly links become script calls with a thumbnail fetched through lookups. The page
 * wrapper tags are removed last, leaving a fragment.
 */
package com.elmerel.oec2.contentfactory;

import com.elmerel.oec2.sql.OECBinary;

import org.apache.log4j.Category;
import org.apache.regexp.RE;
import org.apache.regexp.RESyntaxException;

public class SiteOECHtmlScrubber
    extends OECHtmlScrubber {
    private static final Category _log = Category.getInstance(
        SiteOECHtmlScrubber.class);

    protected void mainScrub() {
        // An invalid pattern aborts the remaining steps; the buffer keeps the changes already
        // made, and scrub still returns it.
        try {
            this.articleTypeScrub();
            this.articleScrub();
            this.imageScrub();
            this.assemblyScrub();
            this.idxrefScrub();
            this.tableScrub();
            this.entityScrub();
            this.tagScrub();
        }
        catch(RESyntaxException ex) {
            _log.error("mainScrub exception", ex);
        }
    }

    protected void articleTypeScrub() throws RESyntaxException {
        // Documents containing product="Boy in any letter case are left untouched by this step.
        RE regexp = new RE("product=\"Boy", RE.MATCH_CASEINDEPENDENT);
        boolean productBoy = regexp.match(this.getScrubBuffer());
        if( !productBoy )
        {
            // Without single-line mode the dot skips newlines, so only an H1 written on one line
            // gets the note.
            regexp = new RE("(<H1.*?>.*?</H1>)", RE.MATCH_CASEINDEPENDENT);
            boolean hasTitle = regexp.match(this.getScrubBuffer());
            if (hasTitle)
            {
                String rawTitle = regexp.getParen(1);
                // The replacement repeats the matched heading and then adds the note, so
                // <H1>Rome</H1> becomes <H1>Rome</H1><p>...Primary Source Document</p>; only the
                // first H1 is affected.
                this.setScrubBuffer(
                    regexp.subst(
                        this.getScrubBuffer(),
                            rawTitle + "<p><img src='/bcom/images/thistle.gif' alt='' border=0/>&nbsp;Primary Source Document</p>"
                            , RE.REPLACE_FIRSTONLY
                            ));
            }
        }
    }

    protected void tagScrub() throws RESyntaxException {
        RE regexp = new RE("<html>", RE.MATCH_CASEINDEPENDENT);
        // subst without flags replaces every occurrence; only bare tags match, so <body class="x">
        // stays.
        this.setScrubBuffer(regexp.subst(this.getScrubBuffer(), ""));

        regexp = new RE("</html>", RE.MATCH_CASEINDEPENDENT);
        this.setScrubBuffer(regexp.subst(this.getScrubBuffer(), ""));

        // Single-line mode lets the dot match newlines, so a head over several lines goes too.
        regexp = new RE("(<head>.*?</head>)", RE.MATCH_CASEINDEPENDENT | RE.MATCH_SINGLELINE);
        this.setScrubBuffer(regexp.subst(this.getScrubBuffer(), ""));

        regexp = new RE("<body>", RE.MATCH_CASEINDEPENDENT);
        this.setScrubBuffer(regexp.subst(this.getScrubBuffer(), ""));

        regexp = new RE("</body>", RE.MATCH_CASEINDEPENDENT);
        this.setScrubBuffer(regexp.subst(this.getScrubBuffer(), ""));
    }

    /**
     * The loop repeats until no "&amp;" remains, so nested escapes collapse fully. For example,
     * "&amp;amp;lt;" becomes "&amp;lt;" and then "&lt;".
     */
    protected void entityScrub() throws RESyntaxException {
        RE regexp = new RE("&amp;");
        while (regexp.match(this.getScrubBuffer())) {
            this.setScrubBuffer(
                regexp.subst(
                    this.getScrubBuffer(),
                    "&"));
        }
    }

    protected void assemblyScrub(String pattern, boolean closeMe)
        throws RESyntaxException {
        if (_log.isDebugEnabled()) {
            _log.debug("assemblyScrub where pattern is '" + pattern + "'");
        }
        RE regexp = new RE(pattern, RE.MATCH_CASEINDEPENDENT);
        while (regexp.match(this.getScrubBuffer())) {
            String assemblyId = regexp.getParen(1);
            StringBuffer substString = new StringBuffer();
            // For example, assembly id 12 gives <a
            // href="javascript:openRelativeAssembly(12,'A','','')">.
            substString.append("<a href=\"").append(this.getAssemblyPath());
            substString.append("(").append(assemblyId).append(",'A','','')\">");

            try {
                // \d* can match nothing, so an empty id reaches Integer.parseInt; the
                // NumberFormatException is caught below like any lookup failure.
                OECBinary binary = this.lookups.getFirstBinaryForAssemblyId(
                    Integer.parseInt(assemblyId));
                if (binary != null) {
                    int bin_id = binary.getBinaryId();

                    int width = binary.getThumbWidth();
                    int height = binary.getThumbHeight();

                    // The thumbnail img uses the binary's thumb width and height; </a> is appended
                    // only for the self-closing source form.
                    substString.append("<img src=\"").append(this.getThumbnailPath());
                    substString.append("?binaryId=").append(String.valueOf(bin_id)).append("\" ");
                    substString.append("width=\"").append(String.valueOf(width)).append("\" ");
                    substString.append("height=\"").append(String.valueOf(height)).append("\" ");
                    substString.append(">");
                    if (closeMe) {
                        substString.append("</a>");
                    }
                }
                else {
                    _log.warn("no binary id for assembly id: " + assemblyId);
                }
            }
            catch(Exception ex) {
                _log.error(
                    "assemblyScrub exception for lookups.getFirstBinaryForAssemblyId where id is " + assemblyId,
                    ex
                    );
            }

            // The match is replaced even when no binary was found or the lookup threw, leaving
            // just the opening anchor; this keeps the loop advancing, since the new text has no
            // topic? link.
            this.setScrubBuffer(
                regexp.subst(
                    this.getScrubBuffer(),
                    substString.toString(),
                    RE.REPLACE_FIRSTONLY));
        }
    }

    /**
     * Relative path used for tocId and idxref links.
     */
    protected String getArticlePath() {
        return "article";
    }

    /**
     * Script function name; assemblyScrub appends the call arguments.
     */
    protected String getAssemblyPath() {
        return "javascript:openRelativeAssembly";
    }

    /**
     * Thumbnail path, used with a binaryId parameter in assembly links.
     */
    protected String getThumbnailPath() {
        return "/eb/thumb";
    }

    /**
     * Inline image path used by imageScrub.
     */
    protected String getInlineImagePath() {
        return "image";
    }
}
