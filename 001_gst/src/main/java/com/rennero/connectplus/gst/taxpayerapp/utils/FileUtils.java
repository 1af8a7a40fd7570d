/*
 * Wraps file, classpath, URL and upload I/O so that checked IOExceptions surface as
 * RuntimeException, often with the path in the message. The callback-style helpers open a
 * resource, hand it to a function and close it once the function returns, so callers must finish
 * reading inside the callback. The class also builds export file names from the client context's
 * company name, and returns a function that streams a file into an HTTP response.
 */
package com.rennero.connectplus.gst.taxpayerapp.utils;

import com.rennero.connectplus.gst.taxpayerapp.models.FinancialQuarter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Stream;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.multipart.MultipartFile;

public class FileUtils {
    private static final Log logger = LogFactory.getLog(FileUtils.class);

    public static List<String> readAllLines(Path path) {
        try {
            // Files.readAllLines decodes as UTF-8 and loads the whole file into memory.
            return Files.readAllLines(path);
        }catch (IOException ex) {
            throw new RuntimeException(String.format("%s : Encountered error while reading file at path %s", "[TFA]", path), ex);
        }
    }

    public static <T> T readFromClassPath(String path, Function<Reader, T> handler, String messageOnError) {
        // getResourceAsStream returns null for a missing resource, which makes the reader
        // constructor throw NullPointerException; the reader uses the platform default charset.
        try(Reader reader = new InputStreamReader(FileUtils.class.getClassLoader().getResourceAsStream(path))) {
            return handler.apply(reader);
        } catch (IOException e) {
            throw new RuntimeException(messageOnError, e);
        }
    }

    public static File fromClasspath(String fileName) {
        ClassLoader classLoader = FileUtils.class.getClassLoader();
        // The path comes from URL.getFile, so it names a readable file only when the resource sits
        // in a directory rather than inside a jar; a missing resource gives NullPointerException.
        return new File(classLoader.getResource(fileName).getFile());
    }

    public static <T> T safeLines(Path path, Function<Stream<String>, T> callable) {
        // The stream is closed when the callback returns, so the callback must consume it rather
        // than return it.
        try (Stream<String> lines = Files.lines(path)) {
            return callable.apply(lines);
        } catch (IOException e) {
            throw new RuntimeException(String.format("%s : Encountered error while reading file in path %s", "[TFA]", path.toString()), e);
        }
    }

    public static byte[] safeReadAllBytes(Path filePath) {
        try {
            return Files.readAllBytes(filePath);
        } catch (Exception e) {
            throw new RuntimeException(String.format("Encountered error while reading bytes from file at path %s", filePath), e);
        }
    }

    public static <T> T consumeMultipartFile(MultipartFile multipartFile, Function<File, T> handler) {
        // The upload is copied into a file supplied by TemporaryFile.consume, and the handler's
        // result is passed back out; read failures become RuntimeException.
        return new TemporaryFile(TemporaryFile.FileType.JSON).consume(file -> {
            try(InputStream inputStream = multipartFile.getInputStream()) {
                org.apache.commons.io.FileUtils.copyInputStreamToFile(inputStream, file);
                return handler.apply(file);
            } catch (IOException e) {
                throw new RuntimeException("Encountered error while reading uploaded multipart file", e);
            }
        });
    }

    public static String safeFileNameForExport(String financialYear, String month, String type, String dateFileFormat) {
       // dateFileFormat receives company name, financial year, month and type in that order, and
       // commas are removed afterwards: "%s_%s_%s_%s.xlsx" with "A, B", "2019-2020", "04" and
       // "GSTR1" gives "A B_2019-2020_04_GSTR1.xlsx".
       return String.format(dateFileFormat, ContextHolder.getClientContext().getCompanyName(), financialYear, month, type).replace(",", "");
    }

    public static String safeFileNameForExport(String financialYear, FinancialQuarter financialQuarter, String dateFileFormat) {
        return String.format(dateFileFormat, ContextHolder.getClientContext().getCompanyName(), financialYear, financialQuarter.getHumanFriendlyMonth()).replace(",", "");
    }

    public static void writeStringToFile(File jsonFile, String json) {
        try {
            org.apache.commons.io.FileUtils.writeStringToFile(jsonFile, json, Charset.forName("UTF-8"));
        } catch (IOException e) {
           throw new RuntimeException(String.format("Encountered error while writing %s to file", json));
        }
    }

    public static void safeCopyURLToFile(String url, File file) {
        try {
            // A malformed URL raises MalformedURLException, which is an IOException, so it is
            // wrapped too; missing parent directories are created and an existing file is
            // overwritten.
            org.apache.commons.io.FileUtils.copyURLToFile(new URL(url), file);
        } catch (IOException ex) { throw new RuntimeException(ex); }
    }

    public static String safeGetMd5(File file) {
        try (FileInputStream fin = new FileInputStream(file)) {
            // Streams the file through the digest and returns 32 lowercase hex characters.
            return DigestUtils.md5Hex(fin);
        } catch (IOException ex) { throw new RuntimeException(ex); }
    }

    /**
     * The returned function yields null when it completes. baseFileName follows "attachment;"
     * verbatim, so it must hold the whole parameter, such as filename=report.zip. Headers are set
     * before any bytes are copied, because writing the body can commit the response.
     */
    public static Function<File, Object> writeFileToResponse(HttpServletResponse response, String baseFileName, String contentType, String errorMsg) {
        return (archive) -> {
            try(FileInputStream fin = new FileInputStream(archive)){
                response.addHeader("Content-disposition", String.format("attachment;%s", baseFileName));
                response.setContentType(contentType);
                IOUtils.copy(fin, response.getOutputStream());
                response.flushBuffer();
            }catch (Exception e) {throw new RuntimeException(errorMsg,e);}
            return null;
        };
    }

}
