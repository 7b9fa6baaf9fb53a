// Stand-in for the vendor's native EPUB engine (com.stsepub, a JNI library that is not
// available): a table-of-contents entry with the engine's field names; only what the app reads.
package com.stsepub;

public class EpubToc {
    public String m_szText;
    public String m_szAnchor;
    public int m_nPlayOrder;
    public int m_nChapter;
    public int m_nLevel;
}
