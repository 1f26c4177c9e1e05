package app.sync.dto;

// Gson type for a map from string keys to PriceListEntry values (ProductRecord's token).

import com.google.gson.reflect.TypeToken;

import app.model2.PriceListEntry;

import java.util.Map;

class ProductMapTypeToken extends TypeToken<Map<String, PriceListEntry>> {
    public ProductMapTypeToken() {
    }
}
