/*
 * Tests how a zstd text block is decoded: a 4-byte header selects the compression type, and type 1
 * needs the shared dictionary in DictionaryStore. The dictionary is global, so @After clears it.
 */
package com.sylerel.medical.app

import codec.DictionaryStore
import codec.PayloadDecoder
import com.github.luben.zstd.Zstd
import com.github.luben.zstd.ZstdDictCompress
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

/** Rules under the article screen: how text blocks are decoded. */
class ArticleRulesTest {
    private val text = "<p>Ein Eid – an oath</p>".repeat(50)
    private val dictionary = "<p>an oath affidavit court jury appeal</p>".repeat(20).toByteArray()

    @After fun clear() { DictionaryStore.dictionary = null }

    /** A zstd block: the 4-byte little-endian header (type in the top 4 bits, size below) and the frame. */
    private fun zstdBlock(type: Int): ByteArray {
        val raw = text.toByteArray()
        // The text has 26 UTF-8 bytes per repeat (the dash takes 3), so 1300 bytes in all. With
        // type 1, the word is 0x10000514, and its little-endian header bytes are 0x14, 0x05, 0x00,
        // 0x10.
        val word = (type shl 28) or raw.size
        val header = byteArrayOf(word.toByte(), (word shr 8).toByte(), (word shr 16).toByte(), (word shr 24).toByte())
        return header + Zstd.compress(raw, ZstdDictCompress(dictionary, 3))
    }

    @Test
    fun zstdBlocksDecodeWithTheDictionaryAndFailWithoutItOrWithAnotherType() {
        // With no dictionary set, decoding fails before the frame is read.
        val e = assertThrows(Exception::class.java) { PayloadDecoder.decompress(zstdBlock(1)) }
        assertTrue(e.message!!.startsWith("Can't load dictionary"))
        DictionaryStore.dictionary = dictionary
        assertEquals(text, PayloadDecoder.decompress(zstdBlock(1)))
        // The same frame under type 2 is rejected even though the dictionary is set.
        val e2 = assertThrows(Exception::class.java) { PayloadDecoder.decompress(zstdBlock(2)) }
        assertTrue(e2.message!!.startsWith("Unknown type compression"))
    }
}
