/*
 * Wraps a java.util.Date so that Gson can write it through ADAPTER as a full date-time string in
 * UTC, produced by DateUtil.getUTCDateTimeString.
 */
package com.lanbedex.dm.framework.json;

import com.lanbedex.dm.framework.utils.DateUtil;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Date;

public final class JSONDateTime
{
  public final static TypeAdapter<JSONDateTime> ADAPTER = new TypeAdapter<JSONDateTime>()
  {
    @Override
    public JSONDateTime read(final JsonReader reader) throws IOException
    {
      throw new RuntimeException("unimplemented");
    }

    @Override
    public void write(final JsonWriter writer, final JSONDateTime time) throws IOException
    {
      writer.value(DateUtil.getUTCDateTimeString(time.datetime));
    }
  };
  private final Date datetime;

  private JSONDateTime(final Date datetime)
  {
    this.datetime = datetime;
  }

  /**
   * Returns null for a null date, so each JSONDateTime carries a date for write to format, since
   * the constructor is private and reached only from here.
   */
  public static JSONDateTime from(final Date date)
  {
    if(date != null)
    {
      return new JSONDateTime(date);
    }
    else
    {
      return null;
    }
  }
}
