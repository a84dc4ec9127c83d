/*
 * Wraps a java.util.Date so that Gson can write it through ADAPTER as a date-only ISO string
 * produced by DateUtil.getISODateString.
 */
package com.lanbedex.dm.framework.json;

import com.lanbedex.dm.framework.utils.DateUtil;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Date;

public final class JSONDate
{
  public final static TypeAdapter<JSONDate> ADAPTER = new TypeAdapter<JSONDate>()
  {
    @Override
    public JSONDate read(final JsonReader reader) throws IOException
    {
      throw new RuntimeException("unimplemented");
    }

    @Override
    public void write(final JsonWriter writer, final JSONDate date) throws IOException
    {
      writer.value(DateUtil.getISODateString(date.date));
    }
  };
  private final Date date;

  private JSONDate(final Date date)
  {
    this.date = date;
  }

  /**
   * Maps null to null rather than wrapping it, so every JSONDate holds a non-null date for the
   * adapter's write.
   */
  public static JSONDate from(final Date date)
  {
    if(date != null)
    {
      return new JSONDate(date);
    }
    else
    {
      return null;
    }
  }
}
