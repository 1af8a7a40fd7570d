/*
 * Generates Hibernate mapping XML files from the YAML view definitions under
 * src/main/resources/views, as a standalone main program whose paths are relative to the working
 * directory. Each YAML file is read into a Table and its HibernateMapping is taken from it. JAXB
 * then writes that mapping as formatted XML to a matching file under src/main/resources/hbm.
 */
package com.rennero.connectplus.gst.taxpayerapp.services;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.dataformat.yaml.YAMLFactory;
import com.rennero.connectplus.gst.taxpayerapp.models.hbm.HibernateMapping;
import com.rennero.connectplus.gst.taxpayerapp.models.hbm.Table;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

public class HbmMappingService {

    // Writes a Hibernate mapping XML under resources/hbm for every YAML view definition.
    public static void main(String[] args) throws IOException, JAXBException {
        String resourcesPath = "src/main/resources";
        File[] viewFiles = new File(resourcesPath + "/views").listFiles();

        for (File file : viewFiles) {
            // The output name swaps the .yml suffix for .hbm.xml, so views/returns.yml becomes
            // hbm/returns.hbm.xml; a name without .yml is used unchanged.
            File hbmFile = new File(String.format("%s/hbm/%s", resourcesPath, file.getName().replace(".yml", ".hbm.xml")));
            hbmFile.getParentFile().mkdirs();
            FileWriter fileWriter = new FileWriter(hbmFile);

            Table table = getObjectMapper().readValue(file, Table.class);
            HibernateMapping mapping = table.getHibernateMapping();

            JAXBContext jaxbContext = JAXBContext.newInstance(HibernateMapping.class);
            Marshaller marshaller = jaxbContext.createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            marshaller.marshal(mapping, fileWriter);
        }
    }

    private static ObjectMapper getObjectMapper() {
        return new ObjectMapper(new YAMLFactory());
    }
}
