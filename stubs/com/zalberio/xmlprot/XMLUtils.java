// Stand-in for the mapping engine.
package com.zalberio.xmlprot;

public class XMLUtils
{
    public static String getXmlEncoding()
    {
        return "UTF-8";
    }
}
