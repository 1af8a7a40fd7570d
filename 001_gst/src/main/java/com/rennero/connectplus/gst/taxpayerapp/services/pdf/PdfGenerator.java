package com.rennero.connectplus.gst.taxpayerapp.services.pdf;

import com.rennero.connectplus.gst.taxpayerapp.utils.TemporaryFile;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.springframework.stereotype.Component;
import org.xhtmlrenderer.pdf.ITextRenderer;

@Component
public class PdfGenerator {

    public TemporaryFile generate(File htmlFile) {
        try {
            // Each call builds its own renderer, so concurrent calls do not share a document.
            // Document and layout must be set before createPDF; layout failure reaches the outer
            // catch.
            ITextRenderer renderer = new ITextRenderer();
            renderer.setDocument(htmlFile);
            renderer.layout();
            TemporaryFile pdf = new TemporaryFile(TemporaryFile.FileType.PDF);
            return pdf.operate(file -> {
                try (BufferedOutputStream outputStream = new BufferedOutputStream(Files.newOutputStream(file.toPath()))) {
                    renderer.createPDF(outputStream);
                } catch (Exception e) {
                    throw new RuntimeException(String.format("%s : Encountered error while converting html file %s to pdf", "[TFA]", htmlFile.toString()), e);
                }
            });
        } catch (IOException e) {
            throw new RuntimeException(String.format("%s : Encountered error while converting html file %s to pdf", "[TFA]", htmlFile.toString()), e);
        }
    }
}
