/*
 * Holds a byte sequence as an int array of values, normally 0 to 255, and offers slice, append,
 * overwrite, delete, search, substitute and checksum operations on it, plus static big-endian
 * conversions between numbers and byte arrays. Every mutating method except replaceByteInRange
 * swaps in a freshly sized array, while replaceByteInRange writes in place. Wherever a method
 * takes from and to, to is a count of values, not an end index. The Lua variants wrap the same
 * operations and carry byte lists as comma-separated decimal strings, produced by byteToString and
 * parsed by StringTobyte.
 */
package com.LansaLix.plugins.MLData;

import com.LansaLix.core.MLPlugin;
import com.LansaLix.core.MLinkBaseActivity;

public class MYData implements MLPlugin{
	/**
	 * Backing values; only getLen checks for null, and the other methods assume an array is
	 * present.
	 */
	public int[] byteBuf;
	/**
	 * Set only by the copy constructor, to the length at copy time; later edits do not update it.
	 */
	public int count = 0;
	
	public MYData(){
		byteBuf = new int[0];
	}
	
	
	public MYData(int[] values){
		byteBuf = values;
	}
	public MYData(byte[] bytes){
		byteBuf = new int[bytes.length];
		for (int i = 0;i<bytes.length;i++){
			// Masking maps signed bytes to 0..255, so byte -1 is stored as 255.
			byteBuf[i] = bytes[i] & 0xFF;
		}
	}

	public boolean initOfFile(MLinkBaseActivity ctx,String url) {
		return false;
	}
	
	public int[] getByte() {
		return byteBuf;
	}

	public int getLen() {
		if (byteBuf == null) {
			return 0;
		}
		return byteBuf.length;
	}
	public byte[] getBytes(){
		byte[] dst = new byte[byteBuf.length];
		for(int i =0;i<byteBuf.length;i++){
			// Narrowing keeps the low 8 bits, so 255 becomes byte -1 and 300 becomes 44.
			dst[i] = (byte)byteBuf[i];
		}
		return dst;
	}
	/**
	 * Copies to values starting at from; e.g. from 2, to 3 on a 5-element buffer yields indices
	 * 2..4, while from 3, to 3 returns null because 3+3 exceeds 5.
	 */
	public int[] getByteInRange(int from,int to){
		if (byteBuf.length < from+to) {
			return null;
		}
		int[] temp = new int[to];
		System.arraycopy(byteBuf, from, temp, 0, to);
		return temp;
	}

	/**
	 * Allocates a new array on every call, so each append costs time proportional to the whole
	 * buffer.
	 */
	public void appendByte(int[] values){
		int[] temp = new int[byteBuf.length+values.length];
		System.arraycopy(byteBuf, 0, temp, 0, byteBuf.length);
		System.arraycopy(values, 0, temp, byteBuf.length, values.length);
		byteBuf = temp;
	}

	/**
	 * Overwrites to values at from in place, and silently does nothing when values is not exactly to
	 * long or the range would run past the end.
	 */
	public void replaceByteInRange(int[] values,int from,int to){
		if (values.length != to){
			return;
		}
		if (byteBuf.length < from+to) {
			return;
		}
		System.arraycopy(values, 0, byteBuf, from, to);
	}

	public void delByteInRange(int from,int to){
		if (byteBuf.length<from+to) {
			return;
		}
		// The result is shorter by to; when from is 0, the values after the first to entries are
		// copied down to the start.
		int[] temp = new int[byteBuf.length-to];
		if (from == 0){
			System.arraycopy(byteBuf, to, temp, 0, byteBuf.length-to);
		}else {
			if (to == byteBuf.length) {
				byteBuf = null;
			} else if (to+from == byteBuf.length) {
				System.arraycopy(byteBuf, 0, temp, 0, from);	
			}else {
				System.arraycopy(byteBuf, 0, temp, 0, from);
				// Keeps the prefix before from, then shifts the tail after from+to down to index
				// from; e.g. [1,2,3,4,5] with from 1, to 2 gives [1,4,5].
				System.arraycopy(byteBuf, from+to, temp, from, byteBuf.length-from-to);	
			}			
		}
		byteBuf = temp;
	}	
	public byte getchksum() {
		byte temp = 0;		
		for(int i = 0;i<byteBuf.length;i++){	
			// Sums into a byte, so the total wraps modulo 256; e.g. values 200 and 100 add to 300,
			// which is returned as 44.
			temp += byteBuf[i];
		}
		return temp;
	}		
	
	public int findByte(int[] src){
		int srcLen = byteBuf.length;
		int desLen = src.length;
		int temp = 0;
		if (srcLen < desLen || srcLen == 0 || desLen == 0) {
			return -1;
		}
		while (desLen != 0) {
			if (srcLen == 0) {
				return -1;
			}else {
				if (byteBuf[byteBuf.length-srcLen--] != src[src.length-desLen--]) {
					temp += 1;
					desLen = src.length;
					srcLen = byteBuf.length - temp;
					if (srcLen < desLen) {
						return -1;
					}
				}
			}
		}
		return temp;    
	}	
	
	/**
	 * Replaces every non-overlapping occurrence of src with des, scanning left to right; e.g.
	 * buffer [1,2,3,2,3] with src [2,3] and des [9] becomes [1,9,9]. An empty src never matches,
	 * so the content stays the same.
	 */
	public void deassemble(int[] src,int[] des){
		MYData temp = new MYData();
		Boolean state = false;
		int[] temInt = new int[1]; 
		for (int i = 0; i < byteBuf.length ;i++){			
			state = false;
			for (int j = 0; j < src.length ;j++){	
				state = true;
				// The bound check rejects a match that would run past the end, so a partial
				// pattern at the tail is copied as plain values.
				if (i+j >= byteBuf.length || byteBuf[i+j] != src[j]) {
					state = false;
					break;
				}
			}
			if (state) {
				temp.appendByte(des);
				// Skips the rest of the matched pattern, and the loop increment then steps past
				// its last element.
				i += src.length-1;
			}else {
				temInt[0] = byteBuf[i];
				temp.appendByte(temInt);
			}			
		}
		this.byteBuf = temp.byteBuf;
	}
		
	
	/**
	 * Splits the low 16 bits big-endian and drops any higher bits; e.g. 300 gives [1,44].
	 */
	public static int[] shortToByteArray(int number) {  
	    int temp = number;  
	    int[] b = new int[2];  
	    b[1] =(temp & 0xff);   
	    temp = (temp>> 8);				    
	    b[0] =(temp & 0xff);   		    
	    return b;  
	} 
	
	/**
	* int到byte[]高在前 由高到底
	*/
	public static int[] intToByteArray(int i) {
		int length = 40 - Integer.numberOfLeadingZeros(i < 0 ? Integer.MAX_VALUE : i);
		int sizeofInt = 4;
		int byteNum = length / 8;
		byte[] byteArray = new byte[sizeofInt];
		int[] desArray = new int[sizeofInt];
		for (int n = 0; n < byteNum; n++){
			byteArray[sizeofInt - 1 - n] = (byte)(i >>> (n * 8));
			desArray[sizeofInt - 1 - n] = byteArray[sizeofInt - 1 - n] & 0xFF;
		}
		return desArray;
}
	
	/**
	 * Reads the first four entries big-endian, so b needs at least four; e.g. [0,0,1,44] gives
	 * 300.
	 */
	public static int byteToInt(int[] b){    
		int mask = 0xff;    
		int temp = 0;   
		int res = 0;    
		for (int i = 0; i < 4; i++) {    
			res <<= 8;    
			temp = b[i] & mask;    
			res |= temp;    
		}    
		return res;    
	}
	
	public static int byteToShort(int[] b){    
		int mask = 0xff;    
		// b[0] is the high byte and b[1] the low byte; combining them through char keeps the
		// result in 0..65535, e.g. [1,44] gives 300.
		char temp1 = (char) (b[1] & mask);   
		char temp2 = (char) (b[0] & mask);  
		temp2 <<= 8; 
		temp1 |= temp2;    
		return temp1;    
	}
	public MYData(MYData src){
		// Shares src's array instead of copying it, so in-place writes made through either object
		// show in both until one of them reallocates.
		this.byteBuf = src.byteBuf;
		this.count = this.byteBuf.length ;	
	}
	public void appendByte(MYData subData){
		appendByte(subData.byteBuf);
	}
	public void replaceByteInRange(MYData subData,int from,int to){
		replaceByteInRange(subData.byteBuf,from,to);
	}
	
	//以下方法为兼容lua中调用
	public MYData(String strData){
		// Expects the comma-separated decimal form that byteToString produces.
		this.byteBuf =  StringTobyte(strData);
	}
	public String getByteLua() {
		return byteToString(byteBuf);
	}
	public String getByteInRangeLua(int from,int to){
		if (byteBuf.length < from+to) {
			return null;
		}
		int[] temp = new int[to];
		System.arraycopy(byteBuf, from, temp, 0, to);
		return byteToString(temp);
	}
	public void appendByteLua(String strData){
		int[] temp = StringTobyte(strData);
		appendByte(temp);
	}
	
	public void replaceByteInRangeLua(String strData,int from,int to){
		int[] temp = StringTobyte(strData);
		replaceByteInRange(temp, from, to);
	}
	
	public int findByteLua(String strData){
		 int[] temp = StringTobyte(strData);
		 return findByte(temp);
	}
	public void deassembleLua(String srcStr,String desStr){
		int[] temScrStr = StringTobyte(srcStr);
		int[] temDesStr = StringTobyte(desStr);
		deassemble(temScrStr, temDesStr);
			
	}
	
	public static String shortToByteArrayLua(int number){
		int[] temp = shortToByteArray(number);
		return byteToString(temp);
	}
	
	public static String intToByteArrayLua(int integer){
		int[] temp = intToByteArray(integer);
		return byteToString(temp);
	}
	
	public static int byteToIntLua(String b){
		int[] temp = StringTobyte(b);
		return byteToInt(temp);
	}
	
	public static int byteToShortLua(String b){
		int[] temp = StringTobyte(b);
		return byteToShort(temp);
	}
	

	public static String byteToString(int[] b)  {
		StringBuffer sb = new StringBuffer();
	       for (int i = 0; i < b.length; i ++) {
	       		// Each value is followed by a comma, so [1,44] becomes "1,44," with a trailing
	       		// comma.
	       		sb.append(String.valueOf(b[i]));
	       		sb.append(",");
	       }
	    return sb.toString();
	  }
	public static int[] StringTobyte(String data) {
		 // String.split drops the trailing empty token, so the trailing comma from byteToString
		 // parses cleanly. Each token is parsed as an int, so the values 0..255 that
		 // byteToString writes come back unchanged.
		 String[] dataBuf=data.split(",");		 
	     int[] temp=new int[dataBuf.length];
	     for (int i=0;i<dataBuf.length;i++) {
	    	 Integer.parseInt(dataBuf[i]);
	         temp[i] = Integer.parseInt(dataBuf[i]);
	         }
	    return temp;
	  }
	// 保证int位运算
	public static int andExt(int a,int b){
		return a&b;
	}  
	public static int orExt(int a,int b){
		return a|b;
	} 
	public static int BitLMove(int a,int num){
		return a<<num;
	} 
	
	public static int BitRMove(int a,int num){
		// Arithmetic shift that keeps the sign; e.g. -8 shifted by 1 gives -4.
		return a>>num;
	} 
    public int hashcode()
    {
		return this.hashCode();
    }
    /**
     * The lifecycle callbacks are empty, since this object holds no resources to start or release.
     */
    public void onPluginPause() {};
	public void onPluginResume() {};
	
	public void onPluginCreate() {
	};
	
	public void onPluginDestroy() {
	
	};

	public void onPluginStart() {
	};
}
