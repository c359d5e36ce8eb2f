/*
 * Supplies JSON converters: for a requested type it looks up Gson's TypeAdapter and pairs it with
 * the same Gson instance, wrapped in either the response or the request converter.
 */
package network.gson;

import app.adapter.async.ConverterFactory;
import app.adapter.async.Converter;
import app.adapter.async.GsonResponseBodyConverter;
import app.adapter.async.RetrofitMethod;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public final class GsonBodyConverterFactory extends ConverterFactory {

  public final Gson gson;

  public GsonBodyConverterFactory(Gson gson) {
    this.gson = gson;
  }

  @Override
  public final Converter responseConverter(Type type, Annotation[] annotations,
      RetrofitMethod retrofit) {
    // Only the type picks the adapter; the annotations and the retrofit argument do not affect the
    // result.
    TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
    return new GsonResponseBodyConverter(gson, adapter);
  }

  @Override public final Converter requestConverter(Type type) {
    TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
    return new GsonRequestBodyConverter(gson, adapter);
  }
}
