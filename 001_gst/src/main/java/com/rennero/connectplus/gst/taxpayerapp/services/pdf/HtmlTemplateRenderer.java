/*
 * Renders Mustache HTML templates into temporary HTML files. On first use, every HtmlTemplate
 * value is compiled from the classpath with its own formatter and cached by template name in a map
 * shared by all calls. execute then looks up the compiled template by name and writes its output
 * for the given context into a new HTML TemporaryFile.
 */
package com.rennero.connectplus.gst.taxpayerapp.services.pdf;

import com.rennero.connectplus.gst.taxpayerapp.models.HtmlTemplate;
import com.rennero.connectplus.gst.taxpayerapp.utils.FileUtils;
import com.rennero.connectplus.gst.taxpayerapp.utils.TemporaryFile;
import com.samskivert.mustache.Mustache;
import com.samskivert.mustache.Template;

import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class HtmlTemplateRenderer {

    private Mustache.Compiler mustacheCompiler;

    private final Map<String, Template> compiledTemplates;

    public HtmlTemplateRenderer() {
        mustacheCompiler = Mustache.compiler();
        compiledTemplates = new HashMap<>();
    }

    Template compile(String templateFileName, Mustache.Formatter formatter) {
        // withFormatter gives a derived compiler carrying this formatter, so the shared base
        // compiler stays unchanged between templates; reading and error reporting go through
        // FileUtils with the supplied message.
        return FileUtils.readFromClassPath(templateFileName,
                reader -> mustacheCompiler.withFormatter(formatter).compile(reader),
                String.format("%s : Encountered error while compiling html template %s", "[TFA]", templateFileName)
        );
    }

    <C> TemporaryFile execute(String templateName, C context) {
        return new TemporaryFile(TemporaryFile.FileType.HTML).operate(tempFile -> {
            try (FileWriter writer = new FileWriter(tempFile)) {
                // A name with no compiled template gets null from the map, so the call fails with
                // a NullPointerException rather than the wrapped IOException.
                getCompiledTemplates().get(templateName)
                        .execute(context, writer);
            } catch (IOException e) {
                throw new RuntimeException(String.format("%s : Encountered error while generating html from template %s", "[TFA]", templateName), e);
            }
        });
    }

    private void compileTemplates() {
        Arrays.stream(HtmlTemplate.values())
                .forEach(template -> compiledTemplates.put(template.getTemplateName(),
                        compile(template.getTemplateFileName(), value -> template.getFormatter().apply(value))));
    }

    // Templates are compiled lazily on first use
    private Map<String, Template> getCompiledTemplates() {
        // An empty map is the only sign that compilation has not yet run.
        if (compiledTemplates.isEmpty()) {
            compileTemplates();
        }
        return compiledTemplates;
    }

    public <C> TemporaryFile execute(HtmlTemplate htmlTemplate, C context) {
        return execute(htmlTemplate.getTemplateName(), context);
    }
}
