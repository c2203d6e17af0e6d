/*
 * Encodes and decodes the binary field format used for events. Integers and longs are fixed-width
 * big-endian bytes; strings, floats and doubles are UTF-8 text; booleans are a 4-byte 0 or 1;
 * dates are their millisecond long. writeField lays out a whole field, and getFieldSize predicts
 * its byte count so a caller can size the buffer first. readObject decodes one value from a type
 * code and a length. Every write method returns the offset just past what it wrote, which lets
 * calls be chained.
 */
package com.lansadex.analytics.openusage.impl;

import com.lansadex.openfoundation.util.XPDateTime;
import com.lansadex.openfoundation.util.XPEncoding;
import com.lansadex.openfoundation.util.XPStringBuilder;

public class Util {	
	public static final String ENCODING_FORMAT = "UTF-8";//read and write to  UTF, this allows larger than 127 keys/strings.
	/**
	 * The low byte goes into the last of the four slots, so 258 at offset 0 gives 0,0,1,2 and
	 * returns 4.
	 */
	public static int writeInteger(Integer value, byte[] array, int offset){
		int val = value.intValue();
		int offsetEnd = offset + 3;//write byte values in reverse to preserve the sign bit.
		for(int i=0;i<4;i++){
			array[offsetEnd-i] = (byte)(val&255);
			val = val >> 8;
		}
		return offsetEnd+1;
	}
	
	/**
	 * Stored as the number's decimal text, so its length varies and must be recorded by the
	 * caller, as writeField does.
	 */
	public static int writeFloat(Float value, byte[] array, int offset){
		return writeString(value+"", array, offset);
	}
	public static int writeDouble(Double value, byte[] array, int offset){
		return writeString(value+"", array, offset);
	}
	public static int writeLong(Long value, byte[] array, int offset){
		long val = value.longValue();
		int offsetEnd = offset + 7;//write byte values in reverse to preserve the sign bit.
		for(int i=0;i<8;i++){
			array[offsetEnd-i] = (byte)(val&255);
			val = val >> 8;
		}
		return offsetEnd+1;
	}
	/**
	 * Copies the UTF-8 bytes, whose count can exceed the character count (an accented letter takes
	 * two), without bounds checks; the array must already be large enough.
	 */
	public static int writeString(String value, byte[] array, int offset){
		byte[] stringVal = stringToBytes(value);
		for(int i=0;i<stringVal.length;i++){
			array[i+offset] = stringVal[i];
		}
		return offset+stringVal.length;
	}
	/**
	 * true becomes 1 and false becomes 0, in the same 4-byte form as an integer.
	 */
	public static int writeBoolean(Boolean value, byte[] array, int offset){
		int val = 0;
		if(value.equals(new Boolean(true)))
			val = 1;
		return writeInteger(new Integer(val), array, offset);
	}
	
	/**
	 * The length check only logs; a short array still fails with ArrayIndexOutOfBoundsException in
	 * the loop below. Masking with 255 stops each signed byte from sign-extending, and shifting
	 * the top byte by 24 restores the sign, so 255,255,255,254 reads as -2.
	 */
	public static Integer readInteger(byte[] array, int offset){
		if(array.length < offset+4)//the array is too short to run through...
			Logger.log(Logger.ERROR, "Throwing ArrayIndexOutOfBoundsException: byte array is shorter than expected! needs to be at least "+(offset+4)+" long, but was only " + array.length);	
		int val = 0;
		for(int i=0,shift=24;i<4;i++, shift-=8){
			val += (array[offset+i] & 255) << shift;
		}
		return new Integer(val);
	}

	/**
	 * Floats and doubles both come back as an ASFloat built from the stored text.
	 */
	public static ASFloat readFloat(byte[] array, int offset, int length){
		String val = readString(array, offset, length);
		return new ASFloat(val);
	}

	public static ASFloat readDouble(byte[] array, int offset, int length){
		String val = readString(array, offset, length);
		return new ASFloat(val);
	}
	public static Long readLong(byte[] array, int offset){
		if(array.length < offset+8)//the array is too short to run through...
			Logger.log(Logger.ERROR, "Throwing ArrayIndexOutOfBoundsException: byte array is shorter than expected! needs to be at least "+(offset+8)+" long, but was only " + array.length);	
		long val = 0;
		// Each byte is widened to long before shifting; an int shifted by 56 would move only 24
		// places, because int shifts use the low five bits of the count.
		for(int i=0,shift=56;i<8;i++, shift-=8){
			val += ((long)(array[offset+i] & 255)) << shift;
		}
		return new Long(val);
	}
	
	public static String readString(byte[] array, int offset, int length){
		if(array.length < offset+length)//the array is too short to run through...
			Logger.log(Logger.ERROR, "Throwing ArrayIndexOutOfBoundsException: byte array is shorter than expected! needs to be at least "+(offset+length)+" long, but was only " + array.length);	
	
		byte[] b = new byte[length];
		for(int i=0;i<length;i++){
			b[i] = array[i+offset];
		}
		return XPEncoding.GetString(b, ENCODING_FORMAT);
	
	}
	
	public static Boolean readBoolean(byte[] array, int offset){
		Integer val = readInteger(array, offset);
		// Any stored value below 1, negatives included, reads as false.
		if(val.intValue() < 1)
			return new Boolean(false);
		return new Boolean(true);
	}
	
	/**
	 * length is used only for the text-based types; fixed-width types read 4 or 8 bytes.
	 */
	public static Object readObject(byte[] buffer, int offset, int length, int type){
		if(type == ASEventImpl.PROPERTY_TYPE_INTEGER){//integer
			return readInteger(buffer, offset);//"size" is ignored for integers
		}else if(type == ASEventImpl.PROPERTY_TYPE_LONG){//long
			return readLong(buffer, offset);//"size" is ignored for longs
		}else if(type == ASEventImpl.PROPERTY_TYPE_FLOAT){//float
			return readFloat(buffer, offset, length);
		}else if(type == ASEventImpl.PROPERTY_TYPE_DOUBLE){//double
			return readDouble(buffer, offset, length);
		}else if(type == ASEventImpl.PROPERTY_TYPE_STRING){//string
			return readString(buffer, offset, length);
		}else if(type == ASEventImpl.PROPERTY_TYPE_DATE){//timestamp
			Long val = readLong(buffer, offset);//"size" is ignored for longs
			return new XPDateTime(val.longValue());
		}else if(type == ASEventImpl.PROPERTY_TYPE_BOOLEAN){//boolean
			return readBoolean(buffer, offset);
		}else{//invalid type - error out.
			Logger.log(Logger.ERROR, "Could not read object!  Type invalid: " + type);
			return null;
		}
	}
	
	public static byte[] stringToBytes(String value){
		return XPEncoding.GetBytes(value, ENCODING_FORMAT);
	}
	
	
	
	
	
	/**
	 * Nested calls run innermost first, and each returned offset feeds the next write. For name
	 * "id" and Integer 7 it writes 18 bytes: 0,0,0,2, then 'i','d', the type code, 0,0,0,4 and
	 * 0,0,0,7, and returns offset+18. Nothing is checked against the array's length.
	 */
	public static int writeField(int offset, String fieldName, Object fieldValue, byte[] returnArray){
		//field name size:  bytes [offset-4]
		byte[] fieldBytes = Util.stringToBytes(fieldName);
		
		//field name:		bytes[offset-offset+fieldBytes.length]
		offset = Util.writeString(fieldName, returnArray, Util.writeInteger(new Integer(fieldBytes.length), returnArray, offset));

		//data type:		bytes[offset-offset+3]
		//data size:		bytes[offset+4 - offset+7]
		//data:				bytes[offset+8-...]
		
		if(fieldValue instanceof Integer){
			offset = Util.writeInteger((Integer)fieldValue, returnArray, Util.writeInteger(new Integer(4), returnArray, Util.writeInteger(new Integer(ASEventImpl.PROPERTY_TYPE_INTEGER), returnArray, offset)));
		}else if(fieldValue instanceof Long){
			offset = Util.writeLong((Long)fieldValue, returnArray, Util.writeInteger(new Integer(8), returnArray, Util.writeInteger(new Integer(ASEventImpl.PROPERTY_TYPE_LONG), returnArray, offset)));
		}else if(fieldValue instanceof Float){
			byte[] dataBytes = stringToBytes(fieldValue+"");
			offset = Util.writeFloat((Float)fieldValue, returnArray, Util.writeInteger(new Integer(dataBytes.length), returnArray, Util.writeInteger(new Integer(ASEventImpl.PROPERTY_TYPE_FLOAT), returnArray, offset)));
		}else if(fieldValue instanceof Double){
			byte[] dataBytes = stringToBytes(fieldValue+"");
			offset = Util.writeDouble((Double)fieldValue, returnArray, Util.writeInteger(new Integer(dataBytes.length), returnArray, Util.writeInteger(new Integer(ASEventImpl.PROPERTY_TYPE_DOUBLE), returnArray, offset)));
		}else if(fieldValue instanceof XPDateTime){
			offset = Util.writeLong(new Long(((XPDateTime)fieldValue).GetTimeInMilliSeconds()), returnArray, Util.writeInteger(new Integer(8), returnArray, Util.writeInteger(new Integer(ASEventImpl.PROPERTY_TYPE_DATE), returnArray, offset)));
		}else if(fieldValue instanceof String){
			byte[] dataBytes = stringToBytes((String)fieldValue);
			offset = Util.writeString((String)fieldValue, returnArray, Util.writeInteger(new Integer(dataBytes.length), returnArray, Util.writeInteger(new Integer(ASEventImpl.PROPERTY_TYPE_STRING), returnArray, offset)));
		}else if(fieldValue instanceof Boolean){
			offset = Util.writeBoolean((Boolean)fieldValue, returnArray, Util.writeInteger(new Integer(4), returnArray, Util.writeInteger(new Integer(ASEventImpl.PROPERTY_TYPE_BOOLEAN), returnArray, offset)));
		}else{//invalid type - error out.
			// For an unsupported value type, only the name length and the name have been written,
			// and the returned offset points just after them.
			Logger.log(Logger.ERROR, "Could not write field: " + fieldName + ". Invalid type: " + fieldValue.getClass());
		}
		return offset;
	}
	
	/**
	 * Must match writeField byte for byte: 4 for the name length, the name's UTF-8 bytes, 8 for
	 * type code plus data size, then the data. A Float of 1.5 adds the 3 bytes of "1.5", so a
	 * field named "x" needs 4+1+8+3 = 16.
	 */
	public static int getFieldSize(String fieldName, Object fieldValue){
		//field name size:  bytes [offset-4]
		int size = 4;
		
		//field name:		bytes[offset-offset+fieldBytes.length]
		size += Util.stringToBytes(fieldName).length;
		
		//data type:		bytes[offset-offset+3]
		//data size:		bytes[offset+4 - offset+7]
		//data:				bytes[offset+8-...]
	
		size += 8;
		if(fieldValue instanceof Integer){
			size += 4;
		}else if(fieldValue instanceof Boolean){
			size += 4;
		}else if(fieldValue instanceof Long){
			size += 8;
		}else if(fieldValue instanceof XPDateTime){
			size += 8;
		}else if(fieldValue instanceof String){
			byte[] dataBytes = stringToBytes((String)fieldValue);
			size += dataBytes.length;
		}else if(fieldValue instanceof Float){
			byte[] dataBytes = stringToBytes(""+fieldValue);
			size += dataBytes.length;
		}else if(fieldValue instanceof Double){
			byte[] dataBytes = stringToBytes(""+fieldValue);
			size += dataBytes.length;
		}else{//invalid type - error out.
			Logger.log(Logger.ERROR, "Error serializing event!  Invalid parameter type: " + fieldValue.getClass());
		}
		return size;
	}
	/**
	 * Debug dump: each byte is appended and followed by a space, with "|| " after every fourth
	 * byte so the 4-byte values of the layout stand apart.
	 */
	public static String getBytes(byte[] array){
		XPStringBuilder sb = new XPStringBuilder();
		for(int i=0;i<array.length;i++){
			sb.Append(array[i]);
			sb.Append(' ');
			if((i+1)% 4 == 0)
				sb.Append("|| ");
		}
		return sb.ToString();
	}

}
