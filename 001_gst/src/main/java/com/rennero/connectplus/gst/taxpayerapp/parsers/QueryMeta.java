/*
 * Loads YAML query models from the classpath summary folder and table views from the views folder
 * once at startup, then serves lookups by id. parseQueries fills the two lists and one id-to-kind
 * map that the lookups read. When the discovered product excludes UAE views, nothing is loaded and
 * every lookup finds nothing.
 */
package com.rennero.connectplus.gst.taxpayerapp.parsers;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.dataformat.yaml.YAMLFactory;
import com.rennero.connectplus.gst.taxpayerapp.domains.Product;
import com.rennero.connectplus.gst.taxpayerapp.models.EntityModel;
import com.rennero.connectplus.gst.taxpayerapp.models.QueryModel;
import com.rennero.connectplus.gst.taxpayerapp.models.hbm.Table;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.core.io.ClassPathResource;
import org.springframework.stereotype.Component;

@Component
public class QueryMeta {

    private List<QueryModel> queryModels = new ArrayList<>();
    private List<Table> tables = new ArrayList<>();
    /**
     * Summary ids and view names share this map; a view named like a summary id replaces its MODEL
     * entry with TABLE, since views load second.
     */
    private Map<String, ModelType> modelTypes = new HashMap<>();

    private static final Log logger = LogFactory.getLog(QueryMeta.class);

    @PostConstruct
    public void parseQueries() throws IOException {
        if(!Product.excludeUAEViews(Product.discoveredProduct)) {
            ObjectMapper objectMapper = new ObjectMapper(new YAMLFactory());

            // getFile needs the folder to sit on the file system rather than inside a jar.
            File[] summaries = new ClassPathResource("summary").getFile().listFiles();

            for (File summaryFile : summaries) {
                logger.info(String.format("Parsing summary file %s", summaryFile.getName()));
                // Each file maps to one QueryModel; a parse error propagates as IOException and
                // fails bean creation.
                QueryModel queryModel = objectMapper.readValue(summaryFile, QueryModel.class);
                queryModels.add(queryModel);
                modelTypes.put(queryModel.getId(), ModelType.MODEL);
            }

            File[] views = new ClassPathResource("views").getFile().listFiles();

            for (File viewFile : views) {
                logger.info(String.format("Parsing view file %s", viewFile.getName()));
                Table table = objectMapper.readValue(viewFile, Table.class);
                tables.add(table);
                modelTypes.put(table.getName(), ModelType.TABLE);
            }
        }
    }

    /**
     * Returns null for an unknown id rather than throwing.
     */
    public ModelType getModelType(String id) {
        return modelTypes.get(id);
    }

    public Table getTable(String id) {
        // Linear scan; the first table with the name wins, and an unknown id throws a
        // RuntimeException naming it.
        return tables.stream().filter(table -> table.getName().equals(id)).findFirst().orElseThrow(() -> new RuntimeException(String.format("Given Table Id %s is not Available", id)));
    }

    /**
     * Unlike getTable, the exception message does not include the id.
     */
    public QueryModel getQueryModel(String id) {
        return getQueryModels().stream()
                .filter(queryMeta -> queryMeta.getId().equals(id))
                .findFirst()
                .orElseThrow(() -> new RuntimeException("Given Id is not Available"));
    }

    /**
     * Matches on the entity's view id; an unknown one makes Optional.get throw
     * NoSuchElementException.
     */
    public Table getTableFromName(EntityModel entity) {
        return getTables().stream()
                .filter(table -> table.getName().equals(entity.getViewId()))
                .findFirst()
                .get();
    }

    public List<QueryModel> getQueryModels() {
        return queryModels;
    }

    public List<Table> getTables() {
        return tables;
    }

    public Map<String, ModelType> getModelTypes() {
        return modelTypes;
    }

    public enum ModelType {
        TABLE,
        MODEL
    }
}
