/*
 * Writes a GST rate as the numeric code of the matching ItemRateCode, or JSON null when none of
 * the listed constants has that rate.
 */
package com.rennero.connectplus.gst.taxpayerapp.utils.json;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.rennero.connectplus.gst.taxpayerapp.models.jsonmodel.types.ItemRateCode;

import java.io.IOException;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.springframework.util.CollectionUtils;

public class ItemRateCodeSerailizer extends JsonSerializer<Integer> {
    @Override
    public void serialize(Integer gstRate, JsonGenerator gen, SerializerProvider serializers)
            throws IOException, JsonProcessingException {
        // Only these six constants are searched, in this order, each compared with gstRate through
        // getRate().equals.
        List<ItemRateCode> itemRateCode = Stream.of(ItemRateCode.ZERO, ItemRateCode.THREE, ItemRateCode.FIVE, ItemRateCode.TWELVE,
                        ItemRateCode.EIGHTEEN, ItemRateCode.TWENTYEIGHT)
                .filter(itemRate -> itemRate.getRate().equals(gstRate))
                .collect(Collectors.toList());
        if (!CollectionUtils.isEmpty(itemRateCode)) {
            // With several matches the first in the list above wins, and its code is written as a
            // plain int.
            gen.writeNumber(itemRateCode.get(0).getCode().intValue());
        } else {
            gen.writeNull();
        }
    }
}
