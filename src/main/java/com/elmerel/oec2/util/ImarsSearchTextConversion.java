package com.elmerel.oec2.util;

public class ImarsSearchTextConversion
{
    String sgmlText;
    String asciiText;
    String htmlText;
    String searchText;
    boolean searchTextNotNull = false;

    public ImarsSearchTextConversion()
    {
    }

    public ImarsSearchTextConversion(String text)
    {
        setSearchText(text);
    }

    public void setSgmlText(String sgmlText){ this.sgmlText = sgmlText; }

    public String getSgmlText(){ return sgmlText; }

    public void setAsciiText(String asciiText){ this.asciiText = asciiText; }

    public String getAsciiText(){ return asciiText; }

    public void setHtmlText(String htmlText){ this.htmlText = htmlText; }

    public String getHtmlText(){ return htmlText; }

    /**
     * Null or "" stores "" and leaves the flag as it was. Text of only spaces passes the check,
     * trims to "" and still sets the flag.
     */
    public void setSearchText(String searchText)
    {
        if(searchText != null && !searchText.equals(""))
        {
            this.searchText = searchText.toLowerCase().trim();
            searchTextNotNull = true;
        }
        else
        {
            this.searchText = "";
        }
    }

    public String getSearchText(){ return searchText; }

    /**
     * Any exception is swallowed and the current searchText returned; after the no-argument
     * constructor that is null.
     */
    public String imarsConversion()
    {



        try{
            convertText();
        }catch(Exception e){}

        return searchText;
    }

    /** Normalizes the search text: strips quotes, periods and commas, turns other punctuation into spaces */
    public void convertText()
    {

      	// Quotes, periods and commas go first so they vanish instead of splitting words:
      	// "Rock-n-Roll's U.S.A." becomes "rock n rolls usa".
      	if(searchTextNotNull) {
           /// Special character conversion including single_quote, double_quote,
           /// period, and comma
           searchText = searchText.replaceAll("[\"',.]","");
           /// Convert punctuation marks and special charaters to space
           searchText = searchText.replaceAll("\\p{Punct}"," ");
           /// Eliminate the extra space and trim
           searchText = searchText.replaceAll("\\s{2,}"," ");
           searchText = searchText.trim();
        }
    }
}
