// Stand-in for the vendor's native EPUB engine (com.stsepub, a JNI library that is not
// available): a chapter's metadata; the app only passes it on, so it holds nothing.
package com.stsepub;

public class Metadata {
}
