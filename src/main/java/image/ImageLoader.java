/*
 * Resolves server-relative image paths against the domain in BaseApplication.instance.appInfo and
 * hands the resulting URLs to Glide. getFullUrl is the one place a domain is joined; buildCoverUrl
 * assembles a cover path and then passes it through getFullUrl.
 */
package image;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.datasource.bean.AppInfoRespBean;
import com.bumptech.glide.Glide;

import app.book.model.Book;

/**
 * Builds the full URLs of the server's images and covers and loads them into views with Glide.
 * Paths the server sends are relative to the app's domain; full http(s) URLs are kept as they are.
 */
public class ImageLoader {

    public static String getFullUrl(String path) {
        // Null, empty and absolute http(s) paths come back unchanged, so a domain is never
        // prepended twice.
        if (TextUtils.isEmpty(path) || path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        String domain = BaseApplication.instance.appInfo.domain;
        return path.startsWith("/") ? domain + path : domain + "/" + path;
    }

    /**
     * Returns the raw path unresolved; run it through getFullUrl to get a loadable URL.
     */
    public static String getImagePath(AppInfoRespBean.AppInfo appInfo) {
        return appInfo.image;
    }

    public static String getCoverUrl(Book book) {
        return buildCoverUrl(book.companyIdentifier, book.identifier, book.cover, book.bookType);
    }

    /**
     * A cover file name lies under its company's and its item's identifiers:
     * {domain}/files/{companyIdentifier}/{identifier}/{cover}.
     */
    public static String buildCoverUrl(String companyIdentifier, String identifier, String cover) {
        // An absolute or empty cover skips the files path; a null cover is returned as null.
        if (TextUtils.isEmpty(cover) || cover.startsWith("http://") || cover.startsWith("https://")) {
            return cover;
        }
        return getFullUrl("/files/" + companyIdentifier + "/" + identifier + "/" + cover);
    }

    /**
     * The item kind does not change where its cover lies.
     */
    public static String buildCoverUrl(String companyIdentifier, String identifier, String cover, int type) {
        // type is ignored, so every kind resolves exactly as the three-argument form does.
        return buildCoverUrl(companyIdentifier, identifier, cover);
    }

    /**
     * Loads url into view, bound to the lifecycle of owner's window.
     */
    public static void load(View owner, ImageView view, String url) {
        Glide.with(owner).load(url).into(view);
    }
}
