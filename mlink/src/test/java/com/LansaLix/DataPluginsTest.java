package com.LansaLix;

import static org.junit.Assert.assertTrue;

import com.LansaLix.base.BaseActivityCore;
import com.LansaLix.core.MYLinkTemplate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** MYData, MYFile, MYCryptor, MYSqlDB/MYSqlQuery and MYTimer, driven by Lua in the started app. */
@RunWith(RobolectricTestRunner.class)
public class DataPluginsTest {

    private MYLinkTemplate page;

    @Before
    public void startEngine() throws Exception {
        page = MlinkStart.startToFirstPage();
    }

    /** Defines function run(activity) with the given body, calls it on the page and returns what Lua printed. */
    private String lua(String body) {
        int before = MlinkStart.luaLog().length();
        BaseActivityCore.getInstance().doLuaString("function run(activity) " + body + " end");
        BaseActivityCore.getInstance().callLuaFunction("run", new Object[]{page});
        return MlinkStart.luaLog().substring(before);
    }

    private static void has(String log, String line) {
        assertTrue(log, log.contains(line + "\n"));
    }

    @Test
    public void dataEditsSearchesAndConvertsBytes() {
        String log = lua("local d = luajava.newInstance('com.LansaLix.plugins.MLData.MYData', '1,2,2,3,200,')"
                + " d:appendByteLua('100,')"
                + " print('data', d:getByteLua(), d:findByteLua('2,3,'), d:getchksum(), d:getByteInRangeLua(1, 3))"
                + " d:delByteInRange(0, 2) print('head', d:getByteLua())"
                + " d:replaceByteInRangeLua('9,9,', 0, 2) d:deassembleLua('9,', '7,7,') d:delByteInRange(1, 2)"
                + " print('edit', d:getByteLua(), d:getLen(), d:getByteInRangeLua(3, 3))"
                + " print('conv', MYData:intToByteArrayLua(-2), MYData:byteToIntLua('255,255,255,254,'),"
                + " MYData:shortToByteArrayLua(300), MYData:byteToShortLua('1,44,'), MYData:byteToString(MYData:StringTobyte('255,0,')))");
        has(log, "data  1,2,2,3,200,100,  2  52  2,2,3,");
        has(log, "head  2,3,200,100,");
        has(log, "edit  7,7,200,100,  4  nil");
        has(log, "conv  255,255,255,254,  -2  1,44,  300  255,0,");
    }

    @Test
    public void fileWritesReadsListsRenamesAndDeletesInsideTheWorkPathOnly() {
        String log = lua("print('write', MYFile:appWriteFile('t/a.txt', '你好'), MYFile:appReadFile('t/a.txt'),"
                + " MYFile:appFileExists('t/a.txt'), MYFile:appFileSize('t/a.txt'))"
                + " print('rename', MYFile:appRenameFile('t/a.txt', 't/b/c.txt'), MYFile:appFileExists('t/a.txt'), MYFile:appListFile('t'))"
                + " print('b64', MYFile:appBase64File('t/b/c.txt', activity), MYFile:appFileSize('t/none'))"
                + " local w = MLNative.core.workPath"
                + " print('copy', MYFile:appCopyDir(luajava.newInstance('java.io.File', w .. '/t'), luajava.newInstance('java.io.File', w .. '/u')),"
                + " MYFile:appReadFile('u/b/c.txt'))"
                + " print('refused', MYFile:appWriteFile('../x.txt', 'no'), MYFile:appReadFile('../t/a.txt'), MYFile:appRenameFile('t/b/c.txt', '../c.txt'))"
                + " MYFile:appDeleteFile('t') print('deleted', MYFile:appFileExists('t'), MYFile:appFileExists('u/b/c.txt'))"
                + " MYFile:appWriteFile('i/a.bin', string.rep('x', 3 * 1024 * 1024)) MYFile:appWriteFile('i/e.bin', '')"
                + " MYFile:appForImage(luajava.newInstance('java.io.File', w .. '/i/a.bin'), luajava.newInstance('java.io.File', w .. '/i/b.bin'))"
                + " MYFile:appForImage(luajava.newInstance('java.io.File', w .. '/i/e.bin'), luajava.newInstance('java.io.File', w .. '/i/f.bin'))"
                + " print('image', MYFile:appFileSize('i/b.bin'), MYFile:appFileExists('i/f.bin'))");
        has(log, "write  true  你好  true  6");
        has(log, "rename  true  false  [{\"name\":\"b\",\"index\":0,\"dir\":true}]");
        has(log, "b64  5L2g5aW9  -1");
        has(log, "copy  true  你好");
        has(log, "refused  false  nil  false");
        has(log, "deleted  false  true");
        has(log, "image  3145728  true");
    }

    @Test
    public void cryptorHashesEncodesAndEncryptsTextAndFiles() {
        String log = lua("MYFile:appWriteFile('c/plain.txt', 'abc')"
                + " print('md5', MYCryptor:toMD5('abc'), MYCryptor:MD5File('c/plain.txt'), MYCryptor:MD5File('c/none.txt') == '')"
                + " print('b64', MYCryptor:base64Encode('hi 你'), MYCryptor:base64Decode('aGkg5L2g'), MYCryptor:base64File('c/plain.txt', activity))"
                + " local enc = MYCryptor:AESEncode('秘密 text', 'k1')"
                + " print('aes', enc ~= '秘密 text', MYCryptor:AESDecode(enc, 'k1'), MYCryptor:AESDecodeFile(enc, 'k1'))"
                + " print('aesfile', MYCryptor:AESEncodeFile('c/plain.txt', 'c/enc.bin', 'k2'), MYFile:appReadFile('c/enc.bin') ~= 'abc',"
                + " MYCryptor:decryptFile('k2', 'c/enc.bin', 'c/out.txt'), MYFile:appReadFile('c/out.txt'),"
                + " MYCryptor:decryptFile('k2', 'c/none.bin', 'c/bad.txt'), MYCryptor:AESEncodeFile('c/none.txt', 'c/x.bin', 'k2'))"
                + " print('text', MYCryptor:getURLEncoder('a b&c=中'), MYCryptor:getURLDecoder('a+b%26c'),"
                + " MYCryptor:getUnicodeEncoder('中a b'), MYCryptor:getASCIIEncoder('AB'))");
        has(log, "md5  900150983cd24fb0d6963f7d28e17f72  900150983cd24fb0d6963f7d28e17f72  true");
        has(log, "b64  aGkg5L2g  hi 你  YWJj");
        has(log, "aes  true  秘密 text  秘密 text");
        has(log, "aesfile  true  true  0  abc  -1  false");
        has(log, "text  a+b%26c%3D%E4%B8%AD  a b&c  %u4E2Da%20b  65;66");
    }

    @Test
    public void sqlRunsParameterisedStatementsAndReturnsRowsToLua() {
        String log = lua("local db = luajava.newInstance('com.LansaLix.plugins.MLSqlite.MYSqlDB', 'db/t.db', activity)"
                + " db:getDatabase():execSQL('create table person(name text, age integer)')"
                + " db:getDatabase():execSQL('insert into person values(?, ?)', {'Ann', 31})"
                + " db:getDatabase():execSQL('insert into person values(?, ?)', {\"O'Neil\", 40})"
                + " local q = luajava.newInstance('com.LansaLix.plugins.MLSqlite.MYSqlQuery', db, 'select name, age from person order by age', activity)"
                + " print('cols', q:SQLiteQueryCount(), q:SQLiteQueryColName(0), q:SQLiteQueryColName(1))"
                + " while q:SQLiteQueryNext() do print('row', q:SQLiteQueryGet(0), q:SQLiteQueryGet(1)) end"
                + " print('bad', (pcall(luajava.newInstance, 'com.LansaLix.plugins.MLSqlite.MYSqlQuery', db, 'select * from nobody', activity)))"
                + " q:SQLiteQueryClose() print('closed', db:getDatabase():isOpen())");
        has(log, "cols  2  name  age");
        assertTrue(log, log.contains("row  Ann  31\nrow  O'Neil  40\n"));
        has(log, "bad  false");
        has(log, "closed  false");
    }

    @Test
    public void timerRepeatsUntilPausedFiresOnceAndStopsWhenDestroyed() throws Exception {
        lua("local T = 'com.LansaLix.plugins.MLTimer.MYTimer'"
                + " local loop, once, gone = luajava.newInstance(T, activity), luajava.newInstance(T, activity), luajava.newInstance(T, activity)"
                + " local n = 0"
                + " MLNative.register(loop, {onCallBack = function(self, code) n = n + 1 print('tick', code, n) if n == 3 then loop:PauseTimer() end end})"
                + " MLNative.register(once, {onCallBack = function(self, code) print('once', code) end})"
                + " MLNative.register(gone, {onCallBack = function(self, code) print('gone', code) end})"
                + " loop:StartTimer(300, true) loop:StartTimer(300, true) once:StartTimer(100, false) gone:StartTimer(600, true) gone:DestoryTimer()");
        MlinkStart.runUntil(() -> MlinkStart.luaLog().contains("tick  0  3"));
        MlinkStart.run(2);
        String log = MlinkStart.luaLog();
        has(log, "tick  0  3");
        assertTrue(log, !log.contains("tick  0  4"));
        assertTrue(log, log.indexOf("once  0") == log.lastIndexOf("once  0") && log.contains("once  0\n"));
        assertTrue(log, !log.contains("gone"));
    }
}
