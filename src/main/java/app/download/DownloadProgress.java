package app.download;

/**
 * Where a worker's page scan goes on from (see PdfDownloadThread.downloadFirstMissingPage).
 */
class DownloadProgress {
    int index;

    void reset() {
        index = 0;
    }
}
