package com.qihoo360.groupshare.utils;

import com.qihoo.yunpan.R;

import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;

import com.qihoo360.groupshare.utils.FileExtensionUtils;

/**
 * Declares only static members, so the table and every lookup are reached through the class itself
 * and no per-instance state exists; nothing in the shown code needs an object of this class.
 */
public class MimeTypeUtils {

    /**
     * Extension-to-entry table, keyed by the same string passed as the first
     * MimeTypeUtils$MimeType constructor argument. Every key is lowercase except "pcf.Z", so
     * lookups that lowercase their input can only hit lowercase keys. The field is private, the
     * shown code writes it only in the static block, and after that it is only read with get.
     */
    private static HashMap<String, MimeTypeUtils$MimeType> mimeTypesByExtension;

    static {
        // Runs once during class initialization, which the JVM completes before any static method
        // here runs, so every lookup sees the fully filled table. HashMap.put replaces any earlier
        // value stored under the same key. Adding an entry whose key already exists therefore
        // silently changes the earlier mapping, and the order of the puts in this block decides
        // which entry wins.
        mimeTypesByExtension = new HashMap<>();
        // APK
        mimeTypesByExtension.put("apk", new MimeTypeUtils$MimeType("apk", "application/vnd.android.package-archive",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.APK));

        // Archive
        mimeTypesByExtension.put("iso", new MimeTypeUtils$MimeType("iso", "application/x-iso9660-image",
                R.drawable.qihoo_fc_explorer_file_archive, MimeTypeUtils$MimeType$Category.ARCHIVE));
        // Each archive entry uses the ..._file_archive drawable and Category.ARCHIVE.
        // getCategoryCode has no case for ARCHIVE, so files in this group reach its default branch
        // and get code 307, the same code OTHER gets.
        mimeTypesByExtension.put("jar", new MimeTypeUtils$MimeType("jar", "application/java-archive",
                R.drawable.qihoo_fc_explorer_file_archive, MimeTypeUtils$MimeType$Category.ARCHIVE));
        // Each key needs its own put because the lookup methods match whole keys only: "rar" is
        // found, but "part1.rar" or "r00" is not a key and falls back to the defaults.
        mimeTypesByExtension.put("rar", new MimeTypeUtils$MimeType("rar", "application/rar",
                R.drawable.qihoo_fc_explorer_file_archive, MimeTypeUtils$MimeType$Category.ARCHIVE));
        mimeTypesByExtension.put("tar", new MimeTypeUtils$MimeType("tar", "application/x-tar",
                R.drawable.qihoo_fc_explorer_file_archive, MimeTypeUtils$MimeType$Category.ARCHIVE));
        // taz and tgz both store "application/x-gtar". The separate "gtar" key in the Other group
        // carries the same MIME string but sits in Category.OTHER with the default file icon. The
        // category therefore comes from the explicit enum argument and is never derived from the
        // MIME string.
        mimeTypesByExtension.put("taz", new MimeTypeUtils$MimeType("taz", "application/x-gtar",
                R.drawable.qihoo_fc_explorer_file_archive, MimeTypeUtils$MimeType$Category.ARCHIVE));
        mimeTypesByExtension.put("tgz", new MimeTypeUtils$MimeType("tgz", "application/x-gtar",
                R.drawable.qihoo_fc_explorer_file_archive, MimeTypeUtils$MimeType$Category.ARCHIVE));
        mimeTypesByExtension.put("zip", new MimeTypeUtils$MimeType("zip", "application/zip",
                R.drawable.qihoo_fc_explorer_file_archive, MimeTypeUtils$MimeType$Category.ARCHIVE));
        mimeTypesByExtension.put("gz", new MimeTypeUtils$MimeType("gz", "application/gz",
                R.drawable.qihoo_fc_explorer_file_archive, MimeTypeUtils$MimeType$Category.ARCHIVE));
        mimeTypesByExtension.put("gzip", new MimeTypeUtils$MimeType("gzip", "application/gzip",
                R.drawable.qihoo_fc_explorer_file_archive, MimeTypeUtils$MimeType$Category.ARCHIVE));

        // Audio
        mimeTypesByExtension.put("aif", new MimeTypeUtils$MimeType("aif", "audio/x-aiff",
                R.drawable.qihoo_fc_ring_play, MimeTypeUtils$MimeType$Category.AUDIO));
        // The three AIFF spellings (aif, aifc, aiff) are separate keys, each holding its own newly
        // constructed entry with equal field values. The lookup does no prefix or alias matching,
        // so every spelling has to be listed to be recognised.
        mimeTypesByExtension.put("aifc", new MimeTypeUtils$MimeType("aifc", "audio/x-aiff",
                R.drawable.qihoo_fc_ring_play, MimeTypeUtils$MimeType$Category.AUDIO));
        mimeTypesByExtension.put("aiff", new MimeTypeUtils$MimeType("aiff", "audio/x-aiff",
                R.drawable.qihoo_fc_ring_play, MimeTypeUtils$MimeType$Category.AUDIO));
        mimeTypesByExtension.put("gsm", new MimeTypeUtils$MimeType("gsm", "audio/x-gsm",
                R.drawable.qihoo_fc_ring_play, MimeTypeUtils$MimeType$Category.AUDIO));
        // kar, mid, midi, mxmf, ota, rtttl and xmf all store "audio/midi", so getMimeTypeByName
        // returns the same string for all seven and cannot be used to tell them apart.
        mimeTypesByExtension.put("kar", new MimeTypeUtils$MimeType("kar", "audio/midi",
                R.drawable.qihoo_fc_ring_play, MimeTypeUtils$MimeType$Category.AUDIO));
        mimeTypesByExtension.put("m3u", new MimeTypeUtils$MimeType("m3u", "audio/mpegurl",
                R.drawable.qihoo_fc_ring_play, MimeTypeUtils$MimeType$Category.AUDIO));
        // m4a stores "audio/mpeg", the same string as mp2, mp3, mpega and mpga. A caller that
        // routes by MIME string treats all of these alike.
        mimeTypesByExtension.put("m4a", new MimeTypeUtils$MimeType("m4a", "audio/mpeg",
                R.drawable.qihoo_fc_ring_play, MimeTypeUtils$MimeType$Category.AUDIO));
        mimeTypesByExtension.put("mp2", new MimeTypeUtils$MimeType("mp2", "audio/mpeg",
                R.drawable.qihoo_fc_ring_play, MimeTypeUtils$MimeType$Category.AUDIO));
        // mp3 is one of only two audio keys with a dedicated drawable (..._audio_mp3_play); every
        // other audio key except wma uses ..._ring_play. Example: getIconResByName("MP3")
        // lowercases to "mp3" and returns the mp3 drawable, while "mp2" returns ..._ring_play.
        mimeTypesByExtension.put("mp3", new MimeTypeUtils$MimeType("mp3", "audio/mpeg",
                R.drawable.qihoo_fc_audio_mp3_play, MimeTypeUtils$MimeType$Category.AUDIO));
        mimeTypesByExtension.put("mid", new MimeTypeUtils$MimeType("mid", "audio/midi",
                R.drawable.qihoo_fc_ring_play, MimeTypeUtils$MimeType$Category.AUDIO));
        mimeTypesByExtension.put("midi", new MimeTypeUtils$MimeType("midi", "audio/midi",
                R.drawable.qihoo_fc_ring_play, MimeTypeUtils$MimeType$Category.AUDIO));
        mimeTypesByExtension.put("mpega", new MimeTypeUtils$MimeType("mpega", "audio/mpeg",
                R.drawable.qihoo_fc_ring_play, MimeTypeUtils$MimeType$Category.AUDIO));
        mimeTypesByExtension.put("mpga", new MimeTypeUtils$MimeType("mpga", "audio/mpeg",
                R.drawable.qihoo_fc_ring_play, MimeTypeUtils$MimeType$Category.AUDIO));
        // ogg stores an "application/..." MIME string yet is filed as Category.AUDIO, while "oga"
        // in the Other group stores the same MIME string as Category.OTHER. getCategoryByName
        // follows these enum arguments and ignores the MIME prefix.
        mimeTypesByExtension.put("ogg", new MimeTypeUtils$MimeType("ogg", "application/ogg",
                R.drawable.qihoo_fc_ring_play, MimeTypeUtils$MimeType$Category.AUDIO));
        mimeTypesByExtension.put("pls", new MimeTypeUtils$MimeType("pls", "audio/x-scpls",
                R.drawable.qihoo_fc_ring_play, MimeTypeUtils$MimeType$Category.AUDIO));
        mimeTypesByExtension.put("ra", new MimeTypeUtils$MimeType("ra", "audio/x-realaudio",
                R.drawable.qihoo_fc_ring_play, MimeTypeUtils$MimeType$Category.AUDIO));
        // ram here and "rm" in the Video group share "audio/x-pn-realaudio". ram is AUDIO with the
        // ring drawable, and rm is VIDEO with the video drawable, so getCategoryCode gives 303 for
        // ram and 304 for rm.
        mimeTypesByExtension.put("ram", new MimeTypeUtils$MimeType("ram", "audio/x-pn-realaudio",
                R.drawable.qihoo_fc_ring_play, MimeTypeUtils$MimeType$Category.AUDIO));
        mimeTypesByExtension.put("sd2", new MimeTypeUtils$MimeType("sd2", "audio/x-sd2",
                R.drawable.qihoo_fc_ring_play, MimeTypeUtils$MimeType$Category.AUDIO));
        mimeTypesByExtension.put("sid", new MimeTypeUtils$MimeType("sid", "audio/prs.sid",
                R.drawable.qihoo_fc_ring_play, MimeTypeUtils$MimeType$Category.AUDIO));
        // snd stores "audio/basic"; like most audio keys it uses the shared ring drawable, so its
        // icon changes only if that shared resource changes.
        mimeTypesByExtension.put("snd", new MimeTypeUtils$MimeType("snd", "audio/basic",
                R.drawable.qihoo_fc_ring_play, MimeTypeUtils$MimeType$Category.AUDIO));
        mimeTypesByExtension.put("wav", new MimeTypeUtils$MimeType("wav", "audio/x-wav",
                R.drawable.qihoo_fc_ring_play, MimeTypeUtils$MimeType$Category.AUDIO));
        mimeTypesByExtension.put("ape", new MimeTypeUtils$MimeType("ape", "audio/x-ape",
                R.drawable.qihoo_fc_ring_play, MimeTypeUtils$MimeType$Category.AUDIO));
        mimeTypesByExtension.put("amr", new MimeTypeUtils$MimeType("amr", "audio/x-amr",
                R.drawable.qihoo_fc_ring_play, MimeTypeUtils$MimeType$Category.AUDIO));
        mimeTypesByExtension.put("wax", new MimeTypeUtils$MimeType("wax", "audio/x-ms-wax",
                R.drawable.qihoo_fc_ring_play, MimeTypeUtils$MimeType$Category.AUDIO));
        // wma is the second audio key with its own drawable (..._audio_wma_play). wax, just above,
        // keeps the shared ring drawable, so changing the wma icon does not affect wax.
        mimeTypesByExtension.put("wma", new MimeTypeUtils$MimeType("wma", "audio/x-ms-wma",
                R.drawable.qihoo_fc_audio_wma_play, MimeTypeUtils$MimeType$Category.AUDIO));
        mimeTypesByExtension.put("aac", new MimeTypeUtils$MimeType("aac", "audio/x-aac",
                R.drawable.qihoo_fc_ring_play, MimeTypeUtils$MimeType$Category.AUDIO));
        mimeTypesByExtension.put("awb", new MimeTypeUtils$MimeType("awb", "audio/amr-wb",
                R.drawable.qihoo_fc_ring_play, MimeTypeUtils$MimeType$Category.AUDIO));
        mimeTypesByExtension.put("imy", new MimeTypeUtils$MimeType("imy", "audio/imelody",
                R.drawable.qihoo_fc_ring_play, MimeTypeUtils$MimeType$Category.AUDIO));
        // m3u8 and m3u both store "audio/mpegurl". Keys are compared whole after lowercasing, so
        // "m3u" never matches "m3u8" by prefix, and both need their own entry.
        mimeTypesByExtension.put("m3u8", new MimeTypeUtils$MimeType("m3u8", "audio/mpegurl",
                R.drawable.qihoo_fc_ring_play, MimeTypeUtils$MimeType$Category.AUDIO));
        mimeTypesByExtension.put("mka", new MimeTypeUtils$MimeType("mka", "audio/x-matroska",
                R.drawable.qihoo_fc_ring_play, MimeTypeUtils$MimeType$Category.AUDIO));
        mimeTypesByExtension.put("mxmf", new MimeTypeUtils$MimeType("mxmf", "audio/midi",
                R.drawable.qihoo_fc_ring_play, MimeTypeUtils$MimeType$Category.AUDIO));
        mimeTypesByExtension.put("ota", new MimeTypeUtils$MimeType("ota", "audio/midi",
                R.drawable.qihoo_fc_ring_play, MimeTypeUtils$MimeType$Category.AUDIO));
        mimeTypesByExtension.put("qcp", new MimeTypeUtils$MimeType("qcp", "audio/qcp",
                R.drawable.qihoo_fc_ring_play, MimeTypeUtils$MimeType$Category.AUDIO));
        mimeTypesByExtension.put("rtttl", new MimeTypeUtils$MimeType("rtttl", "audio/midi",
                R.drawable.qihoo_fc_ring_play, MimeTypeUtils$MimeType$Category.AUDIO));
        mimeTypesByExtension.put("xmf", new MimeTypeUtils$MimeType("xmf", "audio/midi",
                R.drawable.qihoo_fc_ring_play, MimeTypeUtils$MimeType$Category.AUDIO));
        // flac stores an "application/..." MIME string but is Category.AUDIO, the same pairing as
        // ogg. Code that needs the audio category should call getCategoryByName rather than test
        // the MIME prefix.
        mimeTypesByExtension.put("flac", new MimeTypeUtils$MimeType("flac", "application/x-flac",
                R.drawable.qihoo_fc_ring_play, MimeTypeUtils$MimeType$Category.AUDIO));
        // 3gpp is filed under AUDIO with "audio/3gpp", whereas 3g2, 3gp, 3gp2 and 3gpp2 in the
        // Video group are VIDEO. A file's category therefore depends on which of these spellings
        // its extension uses: getCategoryByName("3gpp") returns AUDIO and getCategoryByName("3gp")
        // returns VIDEO.
        mimeTypesByExtension.put("3gpp", new MimeTypeUtils$MimeType("3gpp", "audio/3gpp",
                R.drawable.qihoo_fc_ring_play, MimeTypeUtils$MimeType$Category.AUDIO));

        // Document
        mimeTypesByExtension.put("323", new MimeTypeUtils$MimeType("323", "text/h323",
                R.drawable.qihoo_fc_explorer_file_doc, MimeTypeUtils$MimeType$Category.DOCUMENT));
        // Most document keys use ..._file_doc. The exceptions are doc, docx, dot, dotx and diff
        // (..._word), htm and html (..._html), log, rtf and txt (..._txt), pdf (..._pdf), ppt and
        // pptx (..._ppt), xls and xlsx (..._xls), and xml (..._xml).
        mimeTypesByExtension.put("asc", new MimeTypeUtils$MimeType("asc", "text/plain",
                R.drawable.qihoo_fc_explorer_file_doc, MimeTypeUtils$MimeType$Category.DOCUMENT));
        mimeTypesByExtension.put("bib", new MimeTypeUtils$MimeType("bib", "text/x-bibtex",
                R.drawable.qihoo_fc_explorer_file_doc, MimeTypeUtils$MimeType$Category.DOCUMENT));
        mimeTypesByExtension.put("boo", new MimeTypeUtils$MimeType("boo", "text/x-boo",
                R.drawable.qihoo_fc_explorer_file_doc, MimeTypeUtils$MimeType$Category.DOCUMENT));
        mimeTypesByExtension.put("brm", new MimeTypeUtils$MimeType("brm", "text/brm",
                R.drawable.qihoo_fc_explorer_file_doc, MimeTypeUtils$MimeType$Category.DOCUMENT));
        mimeTypesByExtension.put("c", new MimeTypeUtils$MimeType("c", "text/x-csrc",
                R.drawable.qihoo_fc_explorer_file_doc, MimeTypeUtils$MimeType$Category.DOCUMENT));
        // Keys may hold non-letter characters such as "+". "c++" and "h++" are looked up
        // literally, and toLowerCase leaves '+' unchanged, so "C++" still resolves to this entry.
        mimeTypesByExtension.put("c++", new MimeTypeUtils$MimeType("c++", "text/x-c++src",
                R.drawable.qihoo_fc_explorer_file_doc, MimeTypeUtils$MimeType$Category.DOCUMENT));
        mimeTypesByExtension.put("cls", new MimeTypeUtils$MimeType("cls", "text/x-tex",
                R.drawable.qihoo_fc_explorer_file_doc, MimeTypeUtils$MimeType$Category.DOCUMENT));
        // c++, cpp and cxx all store "text/x-c++src", while c stores "text/x-csrc". Each is a
        // distinct key with its own constructed entry.
        mimeTypesByExtension.put("cpp", new MimeTypeUtils$MimeType("cpp", "text/x-c++src",
                R.drawable.qihoo_fc_explorer_file_doc, MimeTypeUtils$MimeType$Category.DOCUMENT));
        mimeTypesByExtension.put("csh", new MimeTypeUtils$MimeType("csh", "text/x-csh",
                R.drawable.qihoo_fc_explorer_file_doc, MimeTypeUtils$MimeType$Category.DOCUMENT));
        mimeTypesByExtension.put("css", new MimeTypeUtils$MimeType("css", "text/css",
                R.drawable.qihoo_fc_explorer_file_doc, MimeTypeUtils$MimeType$Category.DOCUMENT));
        mimeTypesByExtension.put("csv", new MimeTypeUtils$MimeType("csv", "text/comma-separated-values",
                R.drawable.qihoo_fc_explorer_file_doc, MimeTypeUtils$MimeType$Category.DOCUMENT));
        mimeTypesByExtension.put("cxx", new MimeTypeUtils$MimeType("cxx", "text/x-c++src",
                R.drawable.qihoo_fc_explorer_file_doc, MimeTypeUtils$MimeType$Category.DOCUMENT));
        mimeTypesByExtension.put("d", new MimeTypeUtils$MimeType("d", "text/x-dsrc",
                R.drawable.qihoo_fc_explorer_file_doc, MimeTypeUtils$MimeType$Category.DOCUMENT));
        // diff shares "text/plain" with asc, log, po, text and txt, but the drawable is chosen per
        // key. getIconResByName returns ..._word for diff, ..._txt for log and txt, and
        // ..._file_doc for asc, po and text.
        mimeTypesByExtension.put("diff", new MimeTypeUtils$MimeType("diff", "text/plain",
                R.drawable.qihoo_fc_explorer_word, MimeTypeUtils$MimeType$Category.DOCUMENT));
        // doc and dot share one MIME string, and docx and dotx each store their own longer string.
        // All four use ..._word, so the word drawable follows the key and not the MIME string.
        mimeTypesByExtension.put("doc", new MimeTypeUtils$MimeType("doc", "application/msword",
                R.drawable.qihoo_fc_explorer_word, MimeTypeUtils$MimeType$Category.DOCUMENT));
        mimeTypesByExtension.put("docx", new MimeTypeUtils$MimeType("docx",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                R.drawable.qihoo_fc_explorer_word, MimeTypeUtils$MimeType$Category.DOCUMENT));
        mimeTypesByExtension.put("dot", new MimeTypeUtils$MimeType("dot", "application/msword",
                R.drawable.qihoo_fc_explorer_word, MimeTypeUtils$MimeType$Category.DOCUMENT));
        mimeTypesByExtension
                .put("dotx", new MimeTypeUtils$MimeType("dotx",
                        "application/vnd.openxmlformats-officedocument.wordprocessingml.template",
                        R.drawable.qihoo_fc_explorer_word, MimeTypeUtils$MimeType$Category.DOCUMENT));
        mimeTypesByExtension.put("ebk", new MimeTypeUtils$MimeType("ebk", "text/ebk",
                R.drawable.qihoo_fc_explorer_file_doc, MimeTypeUtils$MimeType$Category.DOCUMENT));
        mimeTypesByExtension.put("ebk2", new MimeTypeUtils$MimeType("ebk2", "text/ebk2",
                R.drawable.qihoo_fc_explorer_file_doc, MimeTypeUtils$MimeType$Category.DOCUMENT));
        mimeTypesByExtension.put("ebk3", new MimeTypeUtils$MimeType("ebk3", "text/ebk3",
                R.drawable.qihoo_fc_explorer_file_doc, MimeTypeUtils$MimeType$Category.DOCUMENT));
        mimeTypesByExtension.put("xebk", new MimeTypeUtils$MimeType("xebk", "*/*",
                R.drawable.qihoo_fc_explorer_file_doc, MimeTypeUtils$MimeType$Category.DOCUMENT));
        mimeTypesByExtension.put("etx", new MimeTypeUtils$MimeType("etx", "text/x-setext",
                R.drawable.qihoo_fc_explorer_file_doc, MimeTypeUtils$MimeType$Category.DOCUMENT));
        mimeTypesByExtension.put("gcd", new MimeTypeUtils$MimeType("gcd", "text/x-pcs-gcd",
                R.drawable.qihoo_fc_explorer_file_doc, MimeTypeUtils$MimeType$Category.DOCUMENT));
        mimeTypesByExtension.put("h", new MimeTypeUtils$MimeType("h", "text/x-chdr",
                R.drawable.qihoo_fc_explorer_file_doc, MimeTypeUtils$MimeType$Category.DOCUMENT));
        // h, h++, hh, hpp and hxx are separate keys. h++, hh, hpp and hxx share "text/x-c++hdr",
        // while h stores "text/x-chdr".
        mimeTypesByExtension.put("h++", new MimeTypeUtils$MimeType("h++", "text/x-c++hdr",
                R.drawable.qihoo_fc_explorer_file_doc, MimeTypeUtils$MimeType$Category.DOCUMENT));
        mimeTypesByExtension.put("hh", new MimeTypeUtils$MimeType("hh", "text/x-c++hdr",
                R.drawable.qihoo_fc_explorer_file_doc, MimeTypeUtils$MimeType$Category.DOCUMENT));
        mimeTypesByExtension.put("hpp", new MimeTypeUtils$MimeType("hpp", "text/x-c++hdr",
                R.drawable.qihoo_fc_explorer_file_doc, MimeTypeUtils$MimeType$Category.DOCUMENT));
        mimeTypesByExtension.put("hs", new MimeTypeUtils$MimeType("hs", "text/x-haskell",
                R.drawable.qihoo_fc_explorer_file_doc, MimeTypeUtils$MimeType$Category.DOCUMENT));
        mimeTypesByExtension.put("htc", new MimeTypeUtils$MimeType("htc", "text/x-component",
                R.drawable.qihoo_fc_explorer_file_doc, MimeTypeUtils$MimeType$Category.DOCUMENT));
        // htm and html are the only keys that return the ..._html drawable. xhtml, further down,
        // stores a different MIME string and uses ..._file_doc.
        mimeTypesByExtension.put("htm", new MimeTypeUtils$MimeType("htm", "text/html",
                R.drawable.qihoo_fc_explorer_html, MimeTypeUtils$MimeType$Category.DOCUMENT));
        mimeTypesByExtension.put("html", new MimeTypeUtils$MimeType("html", "text/html",
                R.drawable.qihoo_fc_explorer_html, MimeTypeUtils$MimeType$Category.DOCUMENT));
        mimeTypesByExtension.put("hxx", new MimeTypeUtils$MimeType("hxx", "text/x-c++hdr",
                R.drawable.qihoo_fc_explorer_file_doc, MimeTypeUtils$MimeType$Category.DOCUMENT));
        mimeTypesByExtension.put("ics", new MimeTypeUtils$MimeType("ics", "text/calendar",
                R.drawable.qihoo_fc_explorer_file_doc, MimeTypeUtils$MimeType$Category.DOCUMENT));
        mimeTypesByExtension.put("icz", new MimeTypeUtils$MimeType("icz", "text/calendar",
                R.drawable.qihoo_fc_explorer_file_doc, MimeTypeUtils$MimeType$Category.DOCUMENT));
        mimeTypesByExtension.put("java", new MimeTypeUtils$MimeType("java", "text/x-java",
                R.drawable.qihoo_fc_explorer_file_doc, MimeTypeUtils$MimeType$Category.DOCUMENT));
        mimeTypesByExtension.put("keb", new MimeTypeUtils$MimeType("keb", "text/keb",
                R.drawable.qihoo_fc_explorer_file_doc, MimeTypeUtils$MimeType$Category.DOCUMENT));
        mimeTypesByExtension.put("lhs", new MimeTypeUtils$MimeType("lhs", "text/x-literate-haskell",
                R.drawable.qihoo_fc_explorer_file_doc, MimeTypeUtils$MimeType$Category.DOCUMENT));
        // log uses ..._txt while storing "text/plain", the same as asc and po, which use
        // ..._file_doc; only the per-key drawable argument decides the icon.
        mimeTypesByExtension.put("log", new MimeTypeUtils$MimeType("log", "text/plain",
                R.drawable.qihoo_fc_explorer_txt, MimeTypeUtils$MimeType$Category.DOCUMENT));
        mimeTypesByExtension.put("ltx", new MimeTypeUtils$MimeType("ltx", "text/x-tex",
                R.drawable.qihoo_fc_explorer_file_doc, MimeTypeUtils$MimeType$Category.DOCUMENT));
        mimeTypesByExtension.put("mml", new MimeTypeUtils$MimeType("mml", "text/mathml",
                R.drawable.qihoo_fc_explorer_file_doc, MimeTypeUtils$MimeType$Category.DOCUMENT));
        mimeTypesByExtension.put("moc", new MimeTypeUtils$MimeType("moc", "text/x-moc",
                R.drawable.qihoo_fc_explorer_file_doc, MimeTypeUtils$MimeType$Category.DOCUMENT));
        // ods and odt are the only OpenDocument keys in Category.DOCUMENT. odb, odf, odg, odi,
        // odm, otg, oth, ots and ott are declared in the Other group as Category.OTHER, so
        // getCategoryCode returns 306 for ods and 307 for ots.
        mimeTypesByExtension.put("ods", new MimeTypeUtils$MimeType("ods",
                "application/vnd.oasis.opendocument.spreadsheet",
                R.drawable.qihoo_fc_explorer_file_doc, MimeTypeUtils$MimeType$Category.DOCUMENT));
        mimeTypesByExtension.put("odt", new MimeTypeUtils$MimeType("odt", "application/vnd.oasis.opendocument.text",
                R.drawable.qihoo_fc_explorer_file_doc, MimeTypeUtils$MimeType$Category.DOCUMENT));
        mimeTypesByExtension.put("php", new MimeTypeUtils$MimeType("php", "text/php",
                R.drawable.qihoo_fc_explorer_file_doc, MimeTypeUtils$MimeType$Category.DOCUMENT));
        mimeTypesByExtension.put("phps", new MimeTypeUtils$MimeType("phps", "text/text",
                R.drawable.qihoo_fc_explorer_file_doc, MimeTypeUtils$MimeType$Category.DOCUMENT));
        mimeTypesByExtension.put("po", new MimeTypeUtils$MimeType("po", "text/plain",
                R.drawable.qihoo_fc_explorer_file_doc, MimeTypeUtils$MimeType$Category.DOCUMENT));
        // pot and pps share ppt's MIME string but use the generic ..._file_doc drawable, so only
        // ppt and pptx return the ..._ppt icon.
        mimeTypesByExtension.put("pot", new MimeTypeUtils$MimeType("pot", "application/vnd.ms-powerpoint",
                R.drawable.qihoo_fc_explorer_file_doc, MimeTypeUtils$MimeType$Category.DOCUMENT));
        mimeTypesByExtension
                .put("potx", new MimeTypeUtils$MimeType("potx",
                        "application/vnd.openxmlformats-officedocument.presentationml.template",
                        R.drawable.qihoo_fc_explorer_file_doc, MimeTypeUtils$MimeType$Category.DOCUMENT));
        mimeTypesByExtension.put("pas", new MimeTypeUtils$MimeType("pas", "text/x-pascal",
                R.drawable.qihoo_fc_explorer_file_doc, MimeTypeUtils$MimeType$Category.DOCUMENT));
        // pdf is the only key mapped to ..._pdf; the table has no other spelling of this
        // extension, so "PDF" reaches it only because the ByName methods lowercase their input.
        mimeTypesByExtension.put("pdf", new MimeTypeUtils$MimeType("pdf", "application/pdf",
                R.drawable.qihoo_fc_explorer_pdf, MimeTypeUtils$MimeType$Category.DOCUMENT));
        mimeTypesByExtension.put("pps", new MimeTypeUtils$MimeType("pps", "application/vnd.ms-powerpoint",
                R.drawable.qihoo_fc_explorer_file_doc, MimeTypeUtils$MimeType$Category.DOCUMENT));
        mimeTypesByExtension.put("ppt", new MimeTypeUtils$MimeType("ppt", "application/vnd.ms-powerpoint",
                R.drawable.qihoo_fc_explorer_ppt, MimeTypeUtils$MimeType$Category.DOCUMENT));
        mimeTypesByExtension.put("pptx", new MimeTypeUtils$MimeType("pptx",
                "application/vnd.openxmlformats-officedocument.presentationml.presentation",
                R.drawable.qihoo_fc_explorer_ppt, MimeTypeUtils$MimeType$Category.DOCUMENT));
        mimeTypesByExtension.put("rss", new MimeTypeUtils$MimeType("rss", "application/rss+xml",
                R.drawable.qihoo_fc_explorer_file_doc, MimeTypeUtils$MimeType$Category.DOCUMENT));
        // rtf returns the ..._txt drawable while storing "text/rtf", and rtx stores
        // "text/richtext" with ..._file_doc. The icon is chosen per key and never derived from the
        // MIME string.
        mimeTypesByExtension.put("rtf", new MimeTypeUtils$MimeType("rtf", "text/rtf",
                R.drawable.qihoo_fc_explorer_txt, MimeTypeUtils$MimeType$Category.DOCUMENT));
        mimeTypesByExtension.put("rtx", new MimeTypeUtils$MimeType("rtx", "text/richtext",
                R.drawable.qihoo_fc_explorer_file_doc, MimeTypeUtils$MimeType$Category.DOCUMENT));
        mimeTypesByExtension.put("sty", new MimeTypeUtils$MimeType("sty", "text/x-tex",
                R.drawable.qihoo_fc_explorer_file_doc, MimeTypeUtils$MimeType$Category.DOCUMENT));
        mimeTypesByExtension.put("tcl", new MimeTypeUtils$MimeType("tcl", "text/x-tcl",
                R.drawable.qihoo_fc_explorer_file_doc, MimeTypeUtils$MimeType$Category.DOCUMENT));
        mimeTypesByExtension.put("tex", new MimeTypeUtils$MimeType("tex", "text/x-tex",
                R.drawable.qihoo_fc_explorer_file_doc, MimeTypeUtils$MimeType$Category.DOCUMENT));
        mimeTypesByExtension.put("text", new MimeTypeUtils$MimeType("text", "text/plain",
                R.drawable.qihoo_fc_explorer_file_doc, MimeTypeUtils$MimeType$Category.DOCUMENT));
        // ts appears once in the table, as "text/texmacs" under DOCUMENT, so
        // getCategoryByName("TS") returns DOCUMENT and getMimeTypeByName("ts") returns
        // "text/texmacs".
        mimeTypesByExtension.put("ts", new MimeTypeUtils$MimeType("ts", "text/texmacs",
                R.drawable.qihoo_fc_explorer_file_doc, MimeTypeUtils$MimeType$Category.DOCUMENT));
        mimeTypesByExtension.put("tsv", new MimeTypeUtils$MimeType("tsv", "text/tab-separated-values",
                R.drawable.qihoo_fc_explorer_file_doc, MimeTypeUtils$MimeType$Category.DOCUMENT));
        // txt is one of three DOCUMENT keys with the ..._txt drawable, and ttf in the Other group
        // is a fourth key using it.
        mimeTypesByExtension.put("txt", new MimeTypeUtils$MimeType("txt", "text/plain",
                R.drawable.qihoo_fc_explorer_txt, MimeTypeUtils$MimeType$Category.DOCUMENT));
        mimeTypesByExtension.put("uls", new MimeTypeUtils$MimeType("uls", "text/iuls",
                R.drawable.qihoo_fc_explorer_file_doc, MimeTypeUtils$MimeType$Category.DOCUMENT));
        mimeTypesByExtension.put("umd", new MimeTypeUtils$MimeType("umd", "text/umd",
                R.drawable.qihoo_fc_explorer_file_doc, MimeTypeUtils$MimeType$Category.DOCUMENT));
        mimeTypesByExtension.put("vcf", new MimeTypeUtils$MimeType("vcf", "text/x-vcard",
                R.drawable.qihoo_fc_explorer_file_doc, MimeTypeUtils$MimeType$Category.DOCUMENT));
        mimeTypesByExtension.put("vcs", new MimeTypeUtils$MimeType("vcs", "text/x-vcalendar",
                R.drawable.qihoo_fc_explorer_file_doc, MimeTypeUtils$MimeType$Category.DOCUMENT));
        mimeTypesByExtension.put("vsd", new MimeTypeUtils$MimeType("vsd", "application/vnd.visio",
                R.drawable.qihoo_fc_explorer_file_doc, MimeTypeUtils$MimeType$Category.DOCUMENT));
        mimeTypesByExtension.put("xhtml", new MimeTypeUtils$MimeType("xhtml", "application/xhtml+xml",
                R.drawable.qihoo_fc_explorer_file_doc, MimeTypeUtils$MimeType$Category.DOCUMENT));
        // xls and xlsx get ..._xls, but xlt and xltx use ..._file_doc even though xlt shares xls's
        // MIME string. dot and dotx, by contrast, keep the same ..._word drawable as doc and docx.
        mimeTypesByExtension.put("xls", new MimeTypeUtils$MimeType("xls", "application/vnd.ms-excel",
                R.drawable.qihoo_fc_explorer_xls, MimeTypeUtils$MimeType$Category.DOCUMENT));
        mimeTypesByExtension.put("xlsx", new MimeTypeUtils$MimeType("xlsx",
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                R.drawable.qihoo_fc_explorer_xls, MimeTypeUtils$MimeType$Category.DOCUMENT));
        mimeTypesByExtension.put("xlt", new MimeTypeUtils$MimeType("xlt", "application/vnd.ms-excel",
                R.drawable.qihoo_fc_explorer_file_doc, MimeTypeUtils$MimeType$Category.DOCUMENT));
        mimeTypesByExtension
                .put("xltx", new MimeTypeUtils$MimeType("xltx",
                        "application/vnd.openxmlformats-officedocument.spreadsheetml.template",
                        R.drawable.qihoo_fc_explorer_file_doc, MimeTypeUtils$MimeType$Category.DOCUMENT));
        // xml is the only key with ..._xml and stores "text/xml". rss and rdf, whose MIME strings
        // end in "+xml", use other drawables and other categories.
        mimeTypesByExtension.put("xml", new MimeTypeUtils$MimeType("xml", "text/xml",
                R.drawable.qihoo_fc_explorer_xml, MimeTypeUtils$MimeType$Category.DOCUMENT));
        mimeTypesByExtension.put("epub", new MimeTypeUtils$MimeType("epub", "application/*",
                R.drawable.qihoo_fc_explorer_file_doc, MimeTypeUtils$MimeType$Category.DOCUMENT));

        // Image
        mimeTypesByExtension.put("art", new MimeTypeUtils$MimeType("art", "image/x-jg",
                R.drawable.qihoo_fc_ems_photo, MimeTypeUtils$MimeType$Category.IMAGE));
        // Every image entry uses ..._ems_photo and Category.IMAGE, so for images getIconResByName
        // returns the same drawable whatever the extension, and getCategoryCode returns 302.
        mimeTypesByExtension.put("bmp", new MimeTypeUtils$MimeType("bmp", "image/bmp",
                R.drawable.qihoo_fc_ems_photo, MimeTypeUtils$MimeType$Category.IMAGE));
        mimeTypesByExtension.put("cdr", new MimeTypeUtils$MimeType("cdr", "image/x-coreldraw",
                R.drawable.qihoo_fc_ems_photo, MimeTypeUtils$MimeType$Category.IMAGE));
        mimeTypesByExtension.put("cdt", new MimeTypeUtils$MimeType("cdt", "image/x-coreldrawtemplate",
                R.drawable.qihoo_fc_ems_photo, MimeTypeUtils$MimeType$Category.IMAGE));
        // cur and ico share "image/ico", so both resolve to the same MIME string and the same
        // drawable.
        mimeTypesByExtension.put("cur", new MimeTypeUtils$MimeType("cur", "image/ico",
                R.drawable.qihoo_fc_ems_photo, MimeTypeUtils$MimeType$Category.IMAGE));
        mimeTypesByExtension.put("djv", new MimeTypeUtils$MimeType("djv", "image/vnd.djvu",
                R.drawable.qihoo_fc_ems_photo, MimeTypeUtils$MimeType$Category.IMAGE));
        mimeTypesByExtension.put("djvu", new MimeTypeUtils$MimeType("djvu", "image/vnd.djvu",
                R.drawable.qihoo_fc_ems_photo, MimeTypeUtils$MimeType$Category.IMAGE));
        mimeTypesByExtension.put("gif", new MimeTypeUtils$MimeType("gif", "image/gif",
                R.drawable.qihoo_fc_ems_photo, MimeTypeUtils$MimeType$Category.IMAGE));
        mimeTypesByExtension.put("ico", new MimeTypeUtils$MimeType("ico", "image/ico",
                R.drawable.qihoo_fc_ems_photo, MimeTypeUtils$MimeType$Category.IMAGE));
        mimeTypesByExtension.put("ief", new MimeTypeUtils$MimeType("ief", "image/ief",
                R.drawable.qihoo_fc_ems_photo, MimeTypeUtils$MimeType$Category.IMAGE));
        mimeTypesByExtension.put("jng", new MimeTypeUtils$MimeType("jng", "image/x-jng",
                R.drawable.qihoo_fc_ems_photo, MimeTypeUtils$MimeType$Category.IMAGE));
        // jpe, jpeg and jpg are three keys with the same MIME string. Example:
        // getMimeTypeByName("JPEG") lowercases to "jpeg" and returns "image/jpeg", while
        // getMimeTypeStrict("JPEG") returns null because it does not lowercase.
        mimeTypesByExtension.put("jpe", new MimeTypeUtils$MimeType("jpe", "image/jpeg",
                R.drawable.qihoo_fc_ems_photo, MimeTypeUtils$MimeType$Category.IMAGE));
        mimeTypesByExtension.put("jpeg", new MimeTypeUtils$MimeType("jpeg", "image/jpeg",
                R.drawable.qihoo_fc_ems_photo, MimeTypeUtils$MimeType$Category.IMAGE));
        mimeTypesByExtension.put("jpg", new MimeTypeUtils$MimeType("jpg", "image/jpeg",
                R.drawable.qihoo_fc_ems_photo, MimeTypeUtils$MimeType$Category.IMAGE));
        mimeTypesByExtension.put("pat", new MimeTypeUtils$MimeType("pat", "image/x-coreldrawpattern",
                R.drawable.qihoo_fc_ems_photo, MimeTypeUtils$MimeType$Category.IMAGE));
        mimeTypesByExtension.put("pbm", new MimeTypeUtils$MimeType("pbm", "image/x-portable-bitmap",
                R.drawable.qihoo_fc_ems_photo, MimeTypeUtils$MimeType$Category.IMAGE));
        mimeTypesByExtension.put("pcx", new MimeTypeUtils$MimeType("pcx", "image/pcx",
                R.drawable.qihoo_fc_ems_photo, MimeTypeUtils$MimeType$Category.IMAGE));
        mimeTypesByExtension.put("pgm", new MimeTypeUtils$MimeType("pgm", "image/x-portable-graymap",
                R.drawable.qihoo_fc_ems_photo, MimeTypeUtils$MimeType$Category.IMAGE));
        mimeTypesByExtension.put("png", new MimeTypeUtils$MimeType("png", "image/png",
                R.drawable.qihoo_fc_ems_photo, MimeTypeUtils$MimeType$Category.IMAGE));
        mimeTypesByExtension.put("pnm", new MimeTypeUtils$MimeType("pnm", "image/x-portable-anymap",
                R.drawable.qihoo_fc_ems_photo, MimeTypeUtils$MimeType$Category.IMAGE));
        mimeTypesByExtension.put("ppm", new MimeTypeUtils$MimeType("ppm", "image/x-portable-pixmap",
                R.drawable.qihoo_fc_ems_photo, MimeTypeUtils$MimeType$Category.IMAGE));
        mimeTypesByExtension.put("psd", new MimeTypeUtils$MimeType("psd", "image/x-photoshop",
                R.drawable.qihoo_fc_ems_photo, MimeTypeUtils$MimeType$Category.IMAGE));
        mimeTypesByExtension.put("ras", new MimeTypeUtils$MimeType("ras", "image/x-cmu-raster",
                R.drawable.qihoo_fc_ems_photo, MimeTypeUtils$MimeType$Category.IMAGE));
        mimeTypesByExtension.put("rgb", new MimeTypeUtils$MimeType("rgb", "image/x-rgb",
                R.drawable.qihoo_fc_ems_photo, MimeTypeUtils$MimeType$Category.IMAGE));
        // svg and svgz share "image/svg+xml"; the compressed spelling has no type of its own in
        // this table.
        mimeTypesByExtension.put("svg", new MimeTypeUtils$MimeType("svg", "image/svg+xml",
                R.drawable.qihoo_fc_ems_photo, MimeTypeUtils$MimeType$Category.IMAGE));
        mimeTypesByExtension.put("svgz", new MimeTypeUtils$MimeType("svgz", "image/svg+xml",
                R.drawable.qihoo_fc_ems_photo, MimeTypeUtils$MimeType$Category.IMAGE));
        mimeTypesByExtension.put("tif", new MimeTypeUtils$MimeType("tif", "image/tiff",
                R.drawable.qihoo_fc_ems_photo, MimeTypeUtils$MimeType$Category.IMAGE));
        mimeTypesByExtension.put("tiff", new MimeTypeUtils$MimeType("tiff", "image/tiff",
                R.drawable.qihoo_fc_ems_photo, MimeTypeUtils$MimeType$Category.IMAGE));
        mimeTypesByExtension.put("xbm", new MimeTypeUtils$MimeType("xbm", "image/x-xbitmap",
                R.drawable.qihoo_fc_ems_photo, MimeTypeUtils$MimeType$Category.IMAGE));
        mimeTypesByExtension.put("wbmp", new MimeTypeUtils$MimeType("wbmp", "image/vnd.wap.wbmp",
                R.drawable.qihoo_fc_ems_photo, MimeTypeUtils$MimeType$Category.IMAGE));
        mimeTypesByExtension.put("xpm", new MimeTypeUtils$MimeType("xpm", "image/x-xpixmap",
                R.drawable.qihoo_fc_ems_photo, MimeTypeUtils$MimeType$Category.IMAGE));
        mimeTypesByExtension.put("xwd", new MimeTypeUtils$MimeType("xwd", "image/x-xwindowdump",
                R.drawable.qihoo_fc_ems_photo, MimeTypeUtils$MimeType$Category.IMAGE));
        // webp is the last image entry. Like the other image keys it is found only by its exact
        // lowercase spelling after the input is lowercased.
        mimeTypesByExtension.put("webp", new MimeTypeUtils$MimeType("webp", "image/webp",
                R.drawable.qihoo_fc_ems_photo, MimeTypeUtils$MimeType$Category.IMAGE));

        // Other
        mimeTypesByExtension.put("abw", new MimeTypeUtils$MimeType("abw", "application/x-abiword",
                R.drawable.qihoo_fc_explorer_unknown, MimeTypeUtils$MimeType$Category.OTHER));
        // abw, the entry just above, is what getMimeTypeInfo returns for null or unknown
        // extensions. It uses ..._unknown, the same drawable the ByName icon lookup returns on a
        // miss. Every other Other entry uses ..._default_fileicon except ttf, which uses ..._txt.
        mimeTypesByExtension.put("bcpio", new MimeTypeUtils$MimeType("bcpio", "application/x-bcpio",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("book", new MimeTypeUtils$MimeType("book", "application/x-maker",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("cdf", new MimeTypeUtils$MimeType("cdf", "application/x-cdf",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("cdy", new MimeTypeUtils$MimeType("cdy", "application/vnd.cinderella",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("chrt", new MimeTypeUtils$MimeType("chrt", "application/x-kchart",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("cod", new MimeTypeUtils$MimeType("cod", "application/vnd.rim.cod",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("cpio", new MimeTypeUtils$MimeType("cpio", "application/x-cpio",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("cpt", new MimeTypeUtils$MimeType("cpt", "application/mac-compactpro",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("crl", new MimeTypeUtils$MimeType("crl", "application/x-pkcs7-crl",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("crt", new MimeTypeUtils$MimeType("crt", "application/x-x509-ca-cert",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("dcr", new MimeTypeUtils$MimeType("dcr", "application/x-director",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("db", new MimeTypeUtils$MimeType("db", "application/*",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("deb", new MimeTypeUtils$MimeType("deb", "application/x-debian-package",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("dir", new MimeTypeUtils$MimeType("dir", "application/x-director",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("dmg", new MimeTypeUtils$MimeType("dmg", "application/x-apple-diskimage",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("dms", new MimeTypeUtils$MimeType("dms", "application/x-dms",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("dvi", new MimeTypeUtils$MimeType("dvi", "application/x-dvi",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("dxr", new MimeTypeUtils$MimeType("dxr", "application/x-director",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("ez", new MimeTypeUtils$MimeType("ez", "application/andrew-inset",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("fb", new MimeTypeUtils$MimeType("fb", "application/x-maker",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("fbdoc", new MimeTypeUtils$MimeType("fbdoc", "application/x-maker",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("fig", new MimeTypeUtils$MimeType("fig", "application/x-xfig",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("frame", new MimeTypeUtils$MimeType("frame", "application/x-maker",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("frm", new MimeTypeUtils$MimeType("frm", "application/x-maker",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("gcf", new MimeTypeUtils$MimeType("gcf", "application/x-graphing-calculator",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("gnumeric", new MimeTypeUtils$MimeType("gnumeric", "application/x-gnumeric",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("gsf", new MimeTypeUtils$MimeType("gsf", "application/x-font",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        // gtar is Category.OTHER with the default file icon, although tgz and taz store the same
        // MIME string under ARCHIVE. getCategoryCode still returns 307 for all three: ARCHIVE gets
        // it through the default branch and OTHER through its own case.
        mimeTypesByExtension.put("gtar", new MimeTypeUtils$MimeType("gtar", "application/x-gtar",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("hdf", new MimeTypeUtils$MimeType("hdf", "application/x-hdf",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("hqx", new MimeTypeUtils$MimeType("hqx", "application/mac-binhex40",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("hta", new MimeTypeUtils$MimeType("hta", "application/hta",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("ica", new MimeTypeUtils$MimeType("ica", "application/x-ica",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("ice", new MimeTypeUtils$MimeType("ice", "x-conference/x-cooltalk",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("iges", new MimeTypeUtils$MimeType("iges", "model/iges",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("igs", new MimeTypeUtils$MimeType("igs", "model/iges",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("iii", new MimeTypeUtils$MimeType("iii", "application/x-iphone",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("ins", new MimeTypeUtils$MimeType("ins", "application/x-internet-signup",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("isp", new MimeTypeUtils$MimeType("isp", "application/x-internet-signup",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("jmz", new MimeTypeUtils$MimeType("jmz", "application/x-jmol",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("key", new MimeTypeUtils$MimeType("key", "application/pgp-keys",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("kil", new MimeTypeUtils$MimeType("kil", "application/x-killustrator",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("kpr", new MimeTypeUtils$MimeType("kpr", "application/x-kpresenter",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("kpt", new MimeTypeUtils$MimeType("kpt", "application/x-kpresenter",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("ksp", new MimeTypeUtils$MimeType("ksp", "application/x-kspread",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("kwd", new MimeTypeUtils$MimeType("kwd", "application/x-kword",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("kwt", new MimeTypeUtils$MimeType("kwt", "application/x-kword",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        // latex is Category.OTHER with "application/x-latex". tex, ltx, cls and sty are DOCUMENT
        // with "text/x-tex", so a different spelling moves a file between categories.
        mimeTypesByExtension.put("latex", new MimeTypeUtils$MimeType("latex", "application/x-latex",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        // lha and lzh store different MIME strings and both sit in OTHER with the default file
        // icon, not in the Archive group, so they are not drawn with ..._file_archive.
        mimeTypesByExtension.put("lha", new MimeTypeUtils$MimeType("lha", "application/x-lha",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("lzh", new MimeTypeUtils$MimeType("lzh", "application/x-lzh",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("lzx", new MimeTypeUtils$MimeType("lzx", "application/x-lzx",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("maker", new MimeTypeUtils$MimeType("maker", "application/x-maker",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("man", new MimeTypeUtils$MimeType("man", "application/x-troff-man",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("mdb", new MimeTypeUtils$MimeType("mdb", "application/msaccess",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("mesh", new MimeTypeUtils$MimeType("mesh", "model/mesh",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("mif", new MimeTypeUtils$MimeType("mif", "application/x-mif",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("mm", new MimeTypeUtils$MimeType("mm", "application/x-freemind",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("mmf", new MimeTypeUtils$MimeType("mmf", "application/vnd.smaf",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("msh", new MimeTypeUtils$MimeType("msh", "model/mesh",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("msi", new MimeTypeUtils$MimeType("msi", "application/x-msi",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("nb", new MimeTypeUtils$MimeType("nb", "application/mathematica",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("nwc", new MimeTypeUtils$MimeType("nwc", "application/x-nwc",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("o", new MimeTypeUtils$MimeType("o", "application/x-object",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("oda", new MimeTypeUtils$MimeType("oda", "application/oda",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        // odb through ott are the OpenDocument variants filed as OTHER. Only ods and odt among
        // them live in the Document group with the ..._file_doc drawable.
        mimeTypesByExtension.put("odb", new MimeTypeUtils$MimeType("odb",
                "application/vnd.oasis.opendocument.database",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("odf", new MimeTypeUtils$MimeType("odf",
                "application/vnd.oasis.opendocument.formula",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("odg", new MimeTypeUtils$MimeType("odg",
                "application/vnd.oasis.opendocument.graphics",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("odi", new MimeTypeUtils$MimeType("odi",
                "application/vnd.oasis.opendocument.image",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("odm", new MimeTypeUtils$MimeType("odm",
                "application/vnd.oasis.opendocument.text-master",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("otg", new MimeTypeUtils$MimeType("otg",
                "application/vnd.oasis.opendocument.graphics-template",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("oth", new MimeTypeUtils$MimeType("oth",
                "application/vnd.oasis.opendocument.text-web",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("ots", new MimeTypeUtils$MimeType("ots",
                "application/vnd.oasis.opendocument.spreadsheet-template",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("ott", new MimeTypeUtils$MimeType("ott",
                "application/vnd.oasis.opendocument.text-template",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("oza", new MimeTypeUtils$MimeType("oza", "application/x-oz-application",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("p12", new MimeTypeUtils$MimeType("p12", "application/x-pkcs12",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("p7r", new MimeTypeUtils$MimeType("p7r", "application/x-pkcs7-certreqresp",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("pac", new MimeTypeUtils$MimeType("pac", "application/x-ns-proxy-autoconfig",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("pcf", new MimeTypeUtils$MimeType("pcf", "application/x-font",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        // pcf.Z is the only key with an uppercase letter or a dot. The ByName methods and
        // getMimeTypeInfo lowercase their argument, which turns "pcf.Z" into "pcf.z", and that
        // string is not a key. Only getMimeTypeStrict, which compares the input as given, can
        // reach this entry.
        mimeTypesByExtension.put("pcf.Z", new MimeTypeUtils$MimeType("pcf.Z", "application/x-font",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("pfa", new MimeTypeUtils$MimeType("pfa", "application/x-font",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("pfb", new MimeTypeUtils$MimeType("pfb", "application/x-font",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("pgn", new MimeTypeUtils$MimeType("pgn", "application/x-chess-pgn",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("pgp", new MimeTypeUtils$MimeType("pgp", "application/pgp-signature",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        // ppsx is Category.OTHER with the default file icon, while pps, pptx and potx are
        // DOCUMENT, so getCategoryCode gives 307 for ppsx and 306 for pps.
        mimeTypesByExtension
                .put("ppsx", new MimeTypeUtils$MimeType("ppsx",
                        "application/vnd.openxmlformats-officedocument.presentationml.slideshow",
                        R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("prf", new MimeTypeUtils$MimeType("prf", "application/pics-rules",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("qtl", new MimeTypeUtils$MimeType("qtl", "application/x-quicktimeplayer",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("rdf", new MimeTypeUtils$MimeType("rdf", "application/rdf+xml",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("roff", new MimeTypeUtils$MimeType("roff", "application/x-troff",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("sda", new MimeTypeUtils$MimeType("sda", "application/vnd.stardivision.draw",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("sdc", new MimeTypeUtils$MimeType("sdc", "application/vnd.stardivision.calc",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("sdd", new MimeTypeUtils$MimeType("sdd", "application/vnd.stardivision.impress",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("sdp", new MimeTypeUtils$MimeType("sdp", "application/vnd.stardivision.impress",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("sdw", new MimeTypeUtils$MimeType("sdw", "application/vnd.stardivision.writer",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("sgf", new MimeTypeUtils$MimeType("sgf", "application/x-go-sgf",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("sgl", new MimeTypeUtils$MimeType("sgl",
                "application/vnd.stardivision.writer-global",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        // sh is Category.OTHER, while csh and tcl are DOCUMENT in the Document group, so these
        // script extensions split between two categories and two drawables.
        mimeTypesByExtension.put("sh", new MimeTypeUtils$MimeType("sh", "application/x-sh",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("shar", new MimeTypeUtils$MimeType("shar", "application/x-shar",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("silo", new MimeTypeUtils$MimeType("silo", "model/mesh",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("sisx", new MimeTypeUtils$MimeType("sisx", "x-epoc/x-sisx-app",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("sit", new MimeTypeUtils$MimeType("sit", "application/x-stuffit",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("skd", new MimeTypeUtils$MimeType("skd", "application/x-koan",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("skm", new MimeTypeUtils$MimeType("skm", "application/x-koan",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("skp", new MimeTypeUtils$MimeType("skp", "application/x-koan",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("skt", new MimeTypeUtils$MimeType("skt", "application/x-koan",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("smf", new MimeTypeUtils$MimeType("smf", "application/vnd.stardivision.math",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("so", new MimeTypeUtils$MimeType("so", "application/*",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("spl", new MimeTypeUtils$MimeType("spl", "application/futuresplash",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("src", new MimeTypeUtils$MimeType("src", "application/x-wais-source",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("stc", new MimeTypeUtils$MimeType("stc",
                "application/vnd.sun.xml.calc.template",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("std", new MimeTypeUtils$MimeType("std",
                "application/vnd.sun.xml.draw.template",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("sti", new MimeTypeUtils$MimeType("sti",
                "application/vnd.sun.xml.impress.template",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("stl", new MimeTypeUtils$MimeType("stl", "application/vnd.ms-pki.stl",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("stw", new MimeTypeUtils$MimeType("stw",
                "application/vnd.sun.xml.writer.template",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("sv4cpio", new MimeTypeUtils$MimeType("sv4cpio", "application/x-sv4cpio",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("sv4crc", new MimeTypeUtils$MimeType("sv4crc", "application/x-sv4crc",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("sxc", new MimeTypeUtils$MimeType("sxc", "application/vnd.sun.xml.calc",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("sxd", new MimeTypeUtils$MimeType("sxd", "application/vnd.sun.xml.draw",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("sxg", new MimeTypeUtils$MimeType("sxg",
                "application/vnd.sun.xml.writer.global",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("sxi", new MimeTypeUtils$MimeType("sxi", "application/vnd.sun.xml.impress",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("sxm", new MimeTypeUtils$MimeType("sxm", "application/vnd.sun.xml.math",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("sxw", new MimeTypeUtils$MimeType("sxw", "application/vnd.sun.xml.writer",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        // t and roff share "application/x-troff", and man stores the separate
        // "application/x-troff-man"; all three are OTHER with the default file icon.
        mimeTypesByExtension.put("t", new MimeTypeUtils$MimeType("t", "application/x-troff",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("texi", new MimeTypeUtils$MimeType("texi", "application/x-texinfo",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("texinfo", new MimeTypeUtils$MimeType("texinfo", "application/x-texinfo",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("torrent", new MimeTypeUtils$MimeType("torrent", "application/x-bittorrent",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("tsp", new MimeTypeUtils$MimeType("tsp", "application/dsptype",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        // ttf is the only Other entry whose drawable is ..._txt, so getIconResByName("ttf")
        // returns the same icon as "txt" while getCategoryByName returns OTHER.
        mimeTypesByExtension.put("ttf", new MimeTypeUtils$MimeType("ttf", "application/x-font",
                R.drawable.qihoo_fc_explorer_txt, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("udeb", new MimeTypeUtils$MimeType("udeb", "application/x-debian-package",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("ustar", new MimeTypeUtils$MimeType("ustar", "application/x-ustar",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("vcd", new MimeTypeUtils$MimeType("vcd", "application/x-cdlink",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("vor", new MimeTypeUtils$MimeType("vor", "application/vnd.stardivision.writer",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("wad", new MimeTypeUtils$MimeType("wad", "application/x-doom",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("webarchive", new MimeTypeUtils$MimeType("webarchive", "application/x-webarchive",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("wmd", new MimeTypeUtils$MimeType("wmd", "application/x-ms-wmd",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("wmz", new MimeTypeUtils$MimeType("wmz", "application/x-ms-wmz",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("wz", new MimeTypeUtils$MimeType("wz", "application/x-wingz",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("xcf", new MimeTypeUtils$MimeType("xcf", "application/x-xcf",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("fl", new MimeTypeUtils$MimeType("fl", "application/x-android-drm-fl",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        mimeTypesByExtension.put("mpd", new MimeTypeUtils$MimeType("mpd", "application/dash+xml",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        // oga shares "application/ogg" with ogg but is OTHER with the default file icon.
        // getCategoryByName("oga") returns OTHER and getCategoryByName("ogg") returns AUDIO.
        mimeTypesByExtension.put("oga", new MimeTypeUtils$MimeType("oga", "application/ogg",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));
        // wpl is the last Other entry; like the rest of this group, except abw and ttf, it uses
        // ..._default_fileicon.
        mimeTypesByExtension.put("wpl", new MimeTypeUtils$MimeType("wpl", "application/vnd.ms-wpl",
                R.drawable.qihoo_fc_explorer_default_fileicon, MimeTypeUtils$MimeType$Category.OTHER));

        // Video
        mimeTypesByExtension.put("3g2", new MimeTypeUtils$MimeType("3g2", "video/3gpp",
                R.drawable.qihoo_fc_ems_video, MimeTypeUtils$MimeType$Category.VIDEO));
        // Every video entry uses ..._ems_video and Category.VIDEO except mp4, which has its own
        // drawable. getCategoryCode maps VIDEO to 304.
        mimeTypesByExtension.put("3gp", new MimeTypeUtils$MimeType("3gp", "video/3gpp",
                R.drawable.qihoo_fc_ems_video, MimeTypeUtils$MimeType$Category.VIDEO));
        mimeTypesByExtension.put("3gpp2", new MimeTypeUtils$MimeType("3gpp2", "video/3gpp2",
                R.drawable.qihoo_fc_ems_video, MimeTypeUtils$MimeType$Category.VIDEO));
        // 3gp2 stores "video/3gp2" and 3gpp2 stores "video/3gpp2". Each spelling is its own key
        // with its own MIME string, and none of them matches another by prefix.
        mimeTypesByExtension.put("3gp2", new MimeTypeUtils$MimeType("3gp2", "video/3gp2",
                R.drawable.qihoo_fc_ems_video, MimeTypeUtils$MimeType$Category.VIDEO));
        // vob, mpe, mpeg and mpg all store "video/mpeg", so they are interchangeable for
        // MIME-based routing and differ only in the key.
        mimeTypesByExtension.put("vob", new MimeTypeUtils$MimeType("vob", "video/mpeg",
                R.drawable.qihoo_fc_ems_video, MimeTypeUtils$MimeType$Category.VIDEO));
        mimeTypesByExtension.put("asf", new MimeTypeUtils$MimeType("asf", "video/x-ms-asf",
                R.drawable.qihoo_fc_ems_video, MimeTypeUtils$MimeType$Category.VIDEO));
        mimeTypesByExtension.put("asx", new MimeTypeUtils$MimeType("asx", "video/x-ms-asf",
                R.drawable.qihoo_fc_ems_video, MimeTypeUtils$MimeType$Category.VIDEO));
        mimeTypesByExtension.put("avi", new MimeTypeUtils$MimeType("avi", "video/x-msvideo",
                R.drawable.qihoo_fc_ems_video, MimeTypeUtils$MimeType$Category.VIDEO));
        mimeTypesByExtension.put("dif", new MimeTypeUtils$MimeType("dif", "video/dv",
                R.drawable.qihoo_fc_ems_video, MimeTypeUtils$MimeType$Category.VIDEO));
        mimeTypesByExtension.put("dl", new MimeTypeUtils$MimeType("dl", "video/dl",
                R.drawable.qihoo_fc_ems_video, MimeTypeUtils$MimeType$Category.VIDEO));
        mimeTypesByExtension.put("divx", new MimeTypeUtils$MimeType("divx", "video/divx",
                R.drawable.qihoo_fc_ems_video, MimeTypeUtils$MimeType$Category.VIDEO));
        mimeTypesByExtension.put("dv", new MimeTypeUtils$MimeType("dv", "video/dv",
                R.drawable.qihoo_fc_ems_video, MimeTypeUtils$MimeType$Category.VIDEO));
        mimeTypesByExtension.put("flv", new MimeTypeUtils$MimeType("flv", "video/x-flv",
                R.drawable.qihoo_fc_ems_video, MimeTypeUtils$MimeType$Category.VIDEO));
        mimeTypesByExtension.put("f4v", new MimeTypeUtils$MimeType("f4v", "video/x-flv",
                R.drawable.qihoo_fc_ems_video, MimeTypeUtils$MimeType$Category.VIDEO));
        mimeTypesByExtension.put("fli", new MimeTypeUtils$MimeType("fli", "video/fli",
                R.drawable.qihoo_fc_ems_video, MimeTypeUtils$MimeType$Category.VIDEO));
        mimeTypesByExtension.put("lsf", new MimeTypeUtils$MimeType("lsf", "video/x-la-asf",
                R.drawable.qihoo_fc_ems_video, MimeTypeUtils$MimeType$Category.VIDEO));
        mimeTypesByExtension.put("lsx", new MimeTypeUtils$MimeType("lsx", "video/x-la-asf",
                R.drawable.qihoo_fc_ems_video, MimeTypeUtils$MimeType$Category.VIDEO));
        mimeTypesByExtension.put("m4v", new MimeTypeUtils$MimeType("m4v", "video/m4v",
                R.drawable.qihoo_fc_ems_video, MimeTypeUtils$MimeType$Category.VIDEO));
        mimeTypesByExtension.put("mkv", new MimeTypeUtils$MimeType("mkv", "video/x-matroska",
                R.drawable.qihoo_fc_ems_video, MimeTypeUtils$MimeType$Category.VIDEO));
        mimeTypesByExtension.put("mng", new MimeTypeUtils$MimeType("mng", "video/x-mng",
                R.drawable.qihoo_fc_ems_video, MimeTypeUtils$MimeType$Category.VIDEO));
        mimeTypesByExtension.put("mov", new MimeTypeUtils$MimeType("mov", "video/quicktime",
                R.drawable.qihoo_fc_ems_video, MimeTypeUtils$MimeType$Category.VIDEO));
        mimeTypesByExtension.put("movie", new MimeTypeUtils$MimeType("movie", "video/x-sgi-movie",
                R.drawable.qihoo_fc_ems_video, MimeTypeUtils$MimeType$Category.VIDEO));
        // mp4 is the only video key that returns ..._explorer_mp4 instead of ..._ems_video from
        // getIconResByName.
        mimeTypesByExtension.put("mp4", new MimeTypeUtils$MimeType("mp4", "video/mp4",
                R.drawable.qihoo_fc_explorer_mp4, MimeTypeUtils$MimeType$Category.VIDEO));
        mimeTypesByExtension.put("mpe", new MimeTypeUtils$MimeType("mpe", "video/mpeg",
                R.drawable.qihoo_fc_ems_video, MimeTypeUtils$MimeType$Category.VIDEO));
        mimeTypesByExtension.put("mpeg", new MimeTypeUtils$MimeType("mpeg", "video/mpeg",
                R.drawable.qihoo_fc_ems_video, MimeTypeUtils$MimeType$Category.VIDEO));
        mimeTypesByExtension.put("mpg", new MimeTypeUtils$MimeType("mpg", "video/mpeg",
                R.drawable.qihoo_fc_ems_video, MimeTypeUtils$MimeType$Category.VIDEO));
        mimeTypesByExtension.put("mxu", new MimeTypeUtils$MimeType("mxu", "video/vnd.mpegurl",
                R.drawable.qihoo_fc_ems_video, MimeTypeUtils$MimeType$Category.VIDEO));
        mimeTypesByExtension.put("qt", new MimeTypeUtils$MimeType("qt", "video/quicktime",
                R.drawable.qihoo_fc_ems_video, MimeTypeUtils$MimeType$Category.VIDEO));
        // rm is VIDEO with an "audio/..." MIME string. Because category and MIME prefix are set
        // independently, code that routes by getMimeTypeByName and code that routes by
        // getCategoryByName can treat an rm file differently.
        mimeTypesByExtension.put("rm", new MimeTypeUtils$MimeType("rm", "audio/x-pn-realaudio",
                R.drawable.qihoo_fc_ems_video, MimeTypeUtils$MimeType$Category.VIDEO));
        mimeTypesByExtension.put("rmvb", new MimeTypeUtils$MimeType("rmvb", "video/rmvb",
                R.drawable.qihoo_fc_ems_video, MimeTypeUtils$MimeType$Category.VIDEO));
        // swf is filed as VIDEO while storing an "application/..." MIME string, another entry
        // whose category does not follow its MIME prefix.
        mimeTypesByExtension.put("swf", new MimeTypeUtils$MimeType("swf", "application/x-shockwave-flash",
                R.drawable.qihoo_fc_ems_video, MimeTypeUtils$MimeType$Category.VIDEO));
        mimeTypesByExtension.put("webm", new MimeTypeUtils$MimeType("webm", "video/webm",
                R.drawable.qihoo_fc_ems_video, MimeTypeUtils$MimeType$Category.VIDEO));
        mimeTypesByExtension.put("wm", new MimeTypeUtils$MimeType("wm", "video/x-ms-wm",
                R.drawable.qihoo_fc_ems_video, MimeTypeUtils$MimeType$Category.VIDEO));
        mimeTypesByExtension.put("wmv", new MimeTypeUtils$MimeType("wmv", "video/x-ms-wmv",
                R.drawable.qihoo_fc_ems_video, MimeTypeUtils$MimeType$Category.VIDEO));
        mimeTypesByExtension.put("wmx", new MimeTypeUtils$MimeType("wmx", "video/x-ms-wmx",
                R.drawable.qihoo_fc_ems_video, MimeTypeUtils$MimeType$Category.VIDEO));
        mimeTypesByExtension.put("wvx", new MimeTypeUtils$MimeType("wvx", "video/x-ms-wvx",
                R.drawable.qihoo_fc_ems_video, MimeTypeUtils$MimeType$Category.VIDEO));
        // storm and the two keys after it store MIME strings built as "video/" followed by the key
        // itself, and sit in VIDEO with the shared video drawable like the other entries in this
        // group.
        mimeTypesByExtension.put("storm", new MimeTypeUtils$MimeType("storm", "video/storm",
                R.drawable.qihoo_fc_ems_video, MimeTypeUtils$MimeType$Category.VIDEO));

        // letv and ifeng, after the blank line, are still inside the static block and in the same
        // VIDEO category. As the last two puts, they would replace any earlier entry stored under
        // the same key.
        mimeTypesByExtension.put("letv", new MimeTypeUtils$MimeType("letv", "video/letv",
                R.drawable.qihoo_fc_ems_video, MimeTypeUtils$MimeType$Category.VIDEO));
        mimeTypesByExtension.put("ifeng", new MimeTypeUtils$MimeType("ifeng", "video/ifeng",
                R.drawable.qihoo_fc_ems_video, MimeTypeUtils$MimeType$Category.VIDEO));
    }

    /**
     * Resolves a File to a MIME string by handing the extension from
     * FileExtensionUtils.getExtension to getMimeTypeByName, so that method's empty and unknown
     * fallbacks apply. Unlike getIconRes there is no directory check, so a directory is looked up
     * by whatever string that helper returns for it.
     */
    public static String getMimeType(File file) {
        return getMimeTypeByName(FileExtensionUtils.getExtension(file));
    }

    public static String getMimeTypeByName(String name) {
        // TextUtils.isEmpty is true for both null and "", so this check also keeps toLowerCase
        // below from being called on null.
        if (TextUtils.isEmpty(name)) {
            return "*/*";
        }
        // Lowercasing lets mixed-case extensions match the lowercase keys. String.toLowerCase()
        // with no argument applies the default locale's rules.
        MimeTypeUtils$MimeType mt = mimeTypesByExtension.get(name.toLowerCase());
        return mt != null ? mt.getMimeType() : "*/*";
    }

    /**
     * Returns a drawable resource id for a File. A null file throws NullPointerException at the
     * isDirectory call, since no null check comes before it.
     */
    public static int getIconRes(File file) {
        // Directories are handled before any extension is read, so a folder named "music.mp3" gets
        // ..._unknown and not the mp3 drawable. File.isDirectory returns false for a path that
        // does not exist, so such a path falls through to the extension lookup.
        if (file.isDirectory()) {
            return R.drawable.qihoo_fc_explorer_unknown;
        }
        // Files go through the same extension helper as getMimeType and getCategory, so all three
        // results for one file come from the same extension string.
        return getIconResByName(FileExtensionUtils.getExtension(file));
    }

    /**
     * Follows the same lookup as getMimeTypeByName: an empty or unknown extension yields
     * ..._unknown, which is also the drawable stored for "abw". Example: "WMA" becomes "wma" and
     * returns ..._audio_wma_play, while "xyz" returns ..._unknown.
     */
    public static int getIconResByName(String name) {
        if (TextUtils.isEmpty(name)) {
            return R.drawable.qihoo_fc_explorer_unknown;
        }
        // Same lowercasing as the other ByName methods, so an input containing a dot never
        // matches, and "pcf.Z" is unreachable from here.
        MimeTypeUtils$MimeType mt = mimeTypesByExtension.get(name.toLowerCase());
        return mt != null ? mt.getIconRes() : R.drawable.qihoo_fc_explorer_unknown;
    }

    /**
     * Delegates to getCategoryByName. Like getMimeType it has no directory branch, so a
     * directory's category depends on the extension the helper reports for it.
     */
    public static MimeTypeUtils$MimeType$Category getCategory(File file) {
        return getCategoryByName(FileExtensionUtils.getExtension(file));
    }

    /**
     * Returns Category.OTHER for null, empty and unknown extensions. Real OTHER entries such as
     * "sh" return the same value, so OTHER alone does not show whether the extension was known.
     * Example: "APK" becomes "apk" and returns Category.APK, while "" returns OTHER.
     */
    public static MimeTypeUtils$MimeType$Category getCategoryByName(String name) {
        if (TextUtils.isEmpty(name)) {
            return MimeTypeUtils$MimeType$Category.OTHER;
        }
        MimeTypeUtils$MimeType mt = mimeTypesByExtension.get(name.toLowerCase());
        // The category returned is the enum constant stored when the entry was built, so the
        // results here change only if the static block is edited.
        return mt != null ? mt.getCategory() : MimeTypeUtils$MimeType$Category.OTHER;
    }

    /**
     *
     * @param extension
     *            file extension
     * @return mimetype info
     */
    public static MimeTypeUtils$MimeType getMimeTypeInfo(String extension) {
        // Returns the whole stored MimeTypeUtils$MimeType rather than one field, and falls back to
        // the "abw" entry, so the result is non-null as long as that key stays in the table.
        // HashMap.get hands back the reference the map holds, so every caller asking for the same
        // extension receives the same object.
        MimeTypeUtils$MimeType mt = null;
        // Unlike the ByName methods, only null is treated specially here. An empty string takes
        // the else branch, where "" is not a key, and so also ends at "abw".
        if (extension == null) {
            mt = mimeTypesByExtension.get("abw");
        } else {
            // Lowercases like the ByName methods. An input with a dot, such as "pcf.Z", becomes
            // "pcf.z" and misses.
            mt = mimeTypesByExtension.get(extension.toLowerCase());
            if (null == mt) {
                mt = mimeTypesByExtension.get("abw");
            }
        }
        return mt;
    }

    /**
     *
     * @param extension
     *            file extension, matched exactly
     * @return mime type or null
     */
    public static String getMimeTypeStrict(String extension) {
        String name = null;
        // Null and empty input skip the lookup and return null without printing anything.
        if (!TextUtils.isEmpty(extension)) {
            try {
                // No lowercasing happens here. On a miss HashMap.get returns null, and the chained
                // getMimeType() call throws NullPointerException, which the catch below absorbs,
                // leaving name null.
                name = mimeTypesByExtension.get(extension).getMimeType();
            } catch (Exception e) {
                // Each miss passes through this branch, so every unknown or differently cased
                // extension prints a stack trace to standard error before null is returned.
                e.printStackTrace();
            }
        }
        return name;
    }

    /** Maps a category to its numeric code. */
    public static int getCategoryCode(MimeTypeUtils$MimeType$Category category) {
        // Switching on a null enum value throws NullPointerException before any case is tested, so
        // callers must pass a non-null category.
        switch (category) {
            // The codes do not follow the order of the cases: APK, the last explicit case before
            // OTHER, gets the lowest code 301, and no case returns 305.
            case IMAGE:
                return 302;
            case AUDIO:
                return 303;
            case VIDEO:
                return 304;
            case DOCUMENT:
                return 306;
            // APK is the only category of the single "apk" entry, so
            // getCategoryCode(getCategoryByName("apk")) returns 301 and no other extension leads
            // to that code.
            case APK:
                return 301;
            case OTHER:
            // ARCHIVE has no case, so it reaches default together with OTHER.
            // getCategoryCode(Category.ARCHIVE) therefore returns 307, the same as
            // getCategoryCode(Category.OTHER), and any enum constant without a case here would
            // also get 307.
            default:
                return 307;
        }
    }
}
