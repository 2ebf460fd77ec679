/*
 * Rewrites stored article HTML into links and images that a particular site can serve. scrub
 * stores the input in a per-instance buffer, runs preScrub, mainScrub and postScrub in that order,
 * and returns the buffer. Every step reads and replaces that one buffer, so one instance must not
 * scrub two documents at once. The helper steps each rewrite one kind of topic? link using a
 * pattern and a path from the abstract getters; subclasses choose which steps mainScrub runs and
 * how assembly links are rendered.
 */
package com.elmerel.oec2.contentfactory;

import com.elmerel.oec2.sql.Lookups;

import org.apache.log4j.Category;
import org.apache.regexp.RE;
import org.apache.regexp.RESyntaxException;

public abstract class OECHtmlScrubber
    implements Scrubber {
    private static final Category _log = Category.getInstance(
        OECHtmlScrubber.class);

    /**
     * Lookup helper available to subclasses that need database data while rewriting, such as
     * assembly thumbnails.
     */
    protected Lookups lookups = new Lookups();
    private String _scrubBuffer = null;

    protected abstract String getArticlePath();
    protected abstract String getAssemblyPath();
    protected abstract String getThumbnailPath();
    protected abstract String getInlineImagePath();

    protected final void setScrubBuffer(String buffer) {
        this._scrubBuffer = buffer;
    }

    protected final String getScrubBuffer() {
        return this._scrubBuffer;
    }

    protected void preScrub() {

    }

    protected abstract void mainScrub();

    protected void postScrub() {

    }

    /**
     * Final so the pre, main and post order cannot change; the two hooks default to doing nothing.
     */
    public final String scrub(String buffer) {
        this.setScrubBuffer(buffer);
        this.preScrub();
        this.mainScrub();
        this.postScrub();
        return this.getScrubBuffer();
    }

    // tables are left unchanged by default
    protected void tableScrub() throws RESyntaxException {
    }

    protected void titleScrub() throws RESyntaxException {
        // The lazy .*? stops at the first </title>; without single-line mode the title must sit on
        // one line to match.
        RE regexp = new RE("<title>(.*?)</title>", RE.MATCH_CASEINDEPENDENT);
        boolean hasTitle = regexp.match(this.getScrubBuffer());
        if (hasTitle) {
            String rawTitle = regexp.getParen(1);

            // Strips every tag inside the title text, so <title><b>Rome</b></title> becomes
            // <title>Rome</title>.
            RE regexp2 = new RE("</?.*?>");
            rawTitle = regexp2.subst(rawTitle, "", RE.REPLACE_ALL);

            this.setScrubBuffer(
                regexp.subst(
                    this.getScrubBuffer(),
                    "<title>" + rawTitle + "</title>",
                    RE.REPLACE_FIRSTONLY));
        }
    }

    protected void articleScrub() throws RESyntaxException {
        RE regexp = new RE(
            "href=\"topic\\?tocId=(\\d*)\"",
            RE.MATCH_CASEINDEPENDENT);
        // Each pass rewrites only the first match, and the loop ends because the rewritten href no
        // longer starts with topic?. With an article path of article, href="topic?tocId=42"
        // becomes href="article?tocId=42"; getArticlePath must not return "topic", or the loop
        // never stops.
        while (regexp.match(this.getScrubBuffer())) {
            String tocId = regexp.getParen(1);
            StringBuffer substString = new StringBuffer();
            substString.append("href=\"").append(this.getArticlePath());
            substString.append("?tocId=").append(tocId);
            substString.append("\"");
            this.setScrubBuffer(
                regexp.subst(
                    this.getScrubBuffer(),
                    substString.toString(),
                    RE.REPLACE_FIRSTONLY));
        }
    }

    protected void idxrefScrub() throws RESyntaxException {
        RE regexp = new RE(
            "href=\"topic\\?idxref=(\\d*)\"",
            RE.MATCH_CASEINDEPENDENT);
        // Same loop as articleScrub, keeping the idxref parameter while swapping in the article
        // path.
        while (regexp.match(this.getScrubBuffer())) {
            String idxrefId = regexp.getParen(1);
            StringBuffer substString = new StringBuffer();
            substString.append("href=\"").append(this.getArticlePath());
            substString.append("?idxref=").append(idxrefId);
            substString.append("\"");
            this.setScrubBuffer(
                regexp.subst(
                    this.getScrubBuffer(),
                    substString.toString(),
                    RE.REPLACE_FIRSTONLY));
        }
    }

    /**
     * Both id spellings end up as a binaryId parameter on the inline image path.
     */
    protected void imageScrub() throws RESyntaxException {
        //image scrub for images referenced by asset_id
        this.imageScrub("<img src=\"topic\\?asset_id=(\\d*)\"(.*?)>");
        //image scrub for images referenced by bin_id
        this.imageScrub("<img src=\"topic\\?bin_id=(\\d*)\"(.*?)>");
    }

    protected void imageScrub(String pattern) throws RESyntaxException {
        if (_log.isDebugEnabled()) {
            _log.debug("imageScrub where pattern is '" + pattern + "'");
        }
        RE regexp = new RE(pattern, RE.MATCH_CASEINDEPENDENT);
        // Group 2 keeps the remaining attributes, so <img src="topic?bin_id=9" alt="x"> becomes
        // <img src="image?binaryId=9"  alt="x"> for an image path of image.
        while (regexp.match(this.getScrubBuffer())) {
            String binId = regexp.getParen(1);
            String restStr = regexp.getParen(2);
            StringBuffer substString = new StringBuffer();
            substString.append("<img src=\"").append(this.getInlineImagePath());
            substString.append("?binaryId=").append(binId).append("\" ");
            substString.append(restStr).append(">");
            this.setScrubBuffer(
                regexp.subst(
                    this.getScrubBuffer(),
                    substString.toString(),
                    RE.REPLACE_FIRSTONLY));
        }
    }

    protected void assemblyScrub() throws RESyntaxException {
        // Each spelling has an open-tag form and a self-closing form; closeMe is true for the
        // self-closing one, so the subclass can supply the missing </a>.
        this.assemblyScrub("<a href=\"topic\\?assembly_id=(\\d*)\">", false);
        this.assemblyScrub("<a href=\"topic\\?assembly_id=(\\d*)\"/>", true );

        this.assemblyScrub("<a href=\"topic\\?asmbly_id=(\\d*)\">", false);
        this.assemblyScrub("<a href=\"topic\\?asmbly_id=(\\d*)\"/>", true );
    }

    /**
     * Implementations receive a pattern whose group 1 is the assembly id and decide the anchor
     * markup that replaces each match.
     */
    protected abstract void assemblyScrub(String pattern, boolean closeMe)
        throws RESyntaxException;

}
