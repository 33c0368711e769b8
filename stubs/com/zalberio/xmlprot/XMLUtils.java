// Stand-in for the mapping engine.
package com.zalberio.xmlprot;

/**
 * XML settings shared by the engine.
 */
public class XMLUtils
{
    public static String getXmlEncoding()
    {
        return "UTF-8";
    }
}
