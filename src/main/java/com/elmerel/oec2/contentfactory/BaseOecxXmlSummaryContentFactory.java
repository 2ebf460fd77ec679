package com.elmerel.oec2.contentfactory;

import com.elmerel.contentfactory.factories.BaseXmlSummaryContentFactory;
import com.elmerel.oec2.OecConfigurator;

/**
 * Summary content factory bound to the OEC database, using the OEC
 * summary xml format unless another format is given.
 */
public abstract class BaseOecxXmlSummaryContentFactory extends BaseXmlSummaryContentFactory {
  
  /**
   * The DOCTYPE pulls in the same external oecdefault parameter entity as the article wrapper. {0}
   * and {1} are placeholders filled in by the superclass.
   */
  public static final String OECX_XML_SUMMARY_FORMAT =
    "<?xml version=\"1.0\"?>\n" +
    "<!DOCTYPE summary [\n" +
    "    <!ENTITY % oecdefault SYSTEM \"http://www.elmerel.com/entities/oec/default\">\n" +
    "    %oecdefault;\n" +
    "]>\n" +
    "<summary count=\"{0}\">\n" +
    "{1}" +
    "</summary>";

  /**
   * The database URL is read from OecConfigurator once, when the factory is constructed.
   */
  protected BaseOecxXmlSummaryContentFactory () {
    super(OecConfigurator.getInstance().getOecDbURL(),
          OECX_XML_SUMMARY_FORMAT);
  }

  protected BaseOecxXmlSummaryContentFactory (String xmlSummaryFormat) {
    super(OecConfigurator.getInstance().getOecDbURL(),
          xmlSummaryFormat);
  }
}
