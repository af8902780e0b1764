// Part of the book service stand-in (see BookServer): the files the app downloads from placeholder hosts
// (H5 assets zip, update apk, fonts, TTS plug-in zip) and the cover/avatar images. All bytes are made at
// runtime; fonts are copies of a font this machine has.
package com.example.books;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Paths (any host): static/h5/h5res-VERSION.zip, app/reader-VERSION.apk, static/font/syst.otf,
 * static/font/syht.otf, upload/20180808/1533717639/kzklt.ttf, static/font/tts.zip,
 * cover/NAME.png, avatar/NAME.png.
 */
final class FileHandlers {

    static final String H5_ZIP = "static/h5/h5res-";
    static final String FONT_SOURCE = "/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf";
    /** The files TTSDownloadHelper looks for in the unzipped plug-in. */
    static final String[] TTS_FILES = {"bd_etts_text.dat",
            "bd_etts_common_speech_m15_mand_eng_high_am-mix_v3.0.0_20170505.dat",
            "bd_etts_common_speech_f7_mand_eng_high_am-mix_v3.0.0_20170512.dat",
            "bd_etts_common_speech_yyjw_mand_eng_high_am-mix_v3.0.0_20170512.dat",
            "bd_etts_common_speech_as_mand_eng_high_am_v3.0.0_20170516.dat"};

    private static final Map<String, byte[]> CACHE = new HashMap<>();

    private FileHandlers() {
    }

    static void register(Routes r) {
        r.add("static/h5/{name}", FileHandlers::h5Assets);
        r.add("app/{name}", FileHandlers::apkFile);
        r.add("static/font/syst.otf", FileHandlers::font);
        r.add("static/font/syht.otf", FileHandlers::font);
        r.add("upload/20180808/1533717639/kzklt.ttf", FileHandlers::font);
        r.add("static/font/tts.zip", q -> file("application/zip", ttsZip()));
        r.add("cover/{name}", q -> file("image/png", png(q.path("name"))));
        r.add("avatar/{name}", q -> file("image/png", png("avatar" + q.path("name"))));
    }

    static Object h5Assets(Req q) {
        String name = q.path("name");
        String version = q.store.staticVersion;
        return name.equals("h5res-" + version + ".zip") ? file("application/zip", h5Zip(version)) : null;
    }

    static Object apkFile(Req q) {
        Store.Release release = q.store.release;
        return release != null && q.path("name").equals(release.apkName())
                ? file("application/vnd.android.package-archive", apk(release)) : null;
    }

    static Object font(Req q) {
        return file("font/ttf", fontBytes());
    }

    private static Json.Raw file(String type, byte[] bytes) {
        return bytes == null ? null : new Json.Raw(type, bytes);
    }

    /** The H5 assets zip: build/static/ files MyWebView serves from its copy. */
    static synchronized byte[] h5Zip(String version) {
        return CACHE.computeIfAbsent("h5-" + version, k -> zip(
                "build/static/app.js", "window.H5_RES_VERSION = '" + version + "';\n",
                "build/static/app.css", "body { margin: 0; font-family: sans-serif; }\n"));
    }

    static synchronized byte[] apk(Store.Release release) {
        return CACHE.computeIfAbsent("apk-" + release.version, k -> zip(
                "META-INF/MANIFEST.MF", "Manifest-Version: 1.0\n",
                "assets/release.txt", "version=" + release.version + "\n" + release.intro + "\n"));
    }

    static synchronized byte[] ttsZip() {
        return CACHE.computeIfAbsent("tts", k -> {
            String[] entries = new String[TTS_FILES.length * 2];
            for (int i = 0; i < TTS_FILES.length; i++) {
                entries[2 * i] = TTS_FILES[i];
                entries[2 * i + 1] = "speech model " + i + "\n";
            }
            return zip(entries);
        });
    }

    static synchronized byte[] fontBytes() {
        if (!CACHE.containsKey("font")) {
            try {
                CACHE.put("font", Files.readAllBytes(Paths.get(FONT_SOURCE)));
            } catch (IOException e) {
                return null;
            }
        }
        return CACHE.get("font");
    }

    /**
     * A zip of name, text pairs, with fixed times so the same entries give the same bytes; each
     * folder gets its own entry before its files, as zip tools write them.
     */
    private static byte[] zip(String... entries) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        java.util.Set<String> folders = new java.util.HashSet<>();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            for (int i = 0; i + 1 < entries.length; i += 2) {
                for (int slash = entries[i].indexOf('/'); slash > 0; slash = entries[i].indexOf('/', slash + 1)) {
                    String folder = entries[i].substring(0, slash + 1);
                    if (folders.add(folder)) {
                        ZipEntry entry = new ZipEntry(folder);
                        entry.setTime(1533717639000L);
                        out.putNextEntry(entry);
                        out.closeEntry();
                    }
                }
                ZipEntry entry = new ZipEntry(entries[i]);
                entry.setTime(1533717639000L);
                out.putNextEntry(entry);
                out.write(entries[i + 1].getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A 60x80 PNG of one colour taken from the name. */
    static byte[] png(String name) {
        int width = 60;
        int height = 80;
        int rgb = name.hashCode() & 0x7f7f7f | 0x404040;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < height; y++) {
            raw.write(0);
            for (int x = 0; x < width; x++) {
                raw.write(rgb >> 16);
                raw.write(rgb >> 8);
                raw.write(rgb);
            }
        }
        ByteArrayOutputStream packed = new ByteArrayOutputStream();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(packed)) {
            deflater.write(raw.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        try (DataOutputStream out = new DataOutputStream(png)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream h = new DataOutputStream(header);
            h.writeInt(width);
            h.writeInt(height);
            h.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", header.toByteArray());
            chunk(out, "IDAT", packed.toByteArray());
            chunk(out, "IEND", new byte[0]);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return png.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.writeInt(data.length);
        out.write(name);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
