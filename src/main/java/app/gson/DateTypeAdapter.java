package app.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Date;

/**
 * Date adapter for the reply beans: a JSON number is read as epoch milliseconds, anything else
 * goes through Gson's own date handling.
 */
public class DateTypeAdapter extends TypeAdapter<Date> {
    private final TypeAdapter<Date> delegate = new Gson().getAdapter(Date.class);

    @Override
    public void write(JsonWriter out, Date value) throws IOException {
        delegate.write(out, value);
    }

    @Override
    public Date read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NUMBER) {
            return new Date(in.nextLong());
        }
        return delegate.read(in);
    }
}
