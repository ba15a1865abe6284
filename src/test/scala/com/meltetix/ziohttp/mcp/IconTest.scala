/*
 * Checks Icon's constructors, JSON encoding and decoding by comparing whole values and exact JSON
 * or error strings. Decoding accepts sizes as an array, a lone string or nothing, and each bad
 * field gets its own message.
 */
package com.meltetix.ziohttp.mcp

import org.junit.Assert.assertEquals
import org.junit.Test
import zio.json.*

class IconTest:
  @Test def appliesOneOptionalSize(): Unit =
    // A None size gives an empty sizes list, and Some wraps the one size in a list.
    assertEquals(Icon("a.png", None, Nil, None), Icon("a.png", None, None))
    assertEquals(Icon("a.png", Some("image/png"), List("48x48"), Some("dark")),
      Icon("a.png", Some("image/png"), Some("48x48"), Some("dark")))

  @Test def encodesInFieldOrderLeavingOutEmpties(): Unit =
    assertEquals("""{"src":"a.png","mimeType":"image/png","sizes":["16x16","48x48"],"theme":"dark"}""",
      Icon("a.png", Some("image/png"), List("16x16", "48x48"), Some("dark")).toJson)
    // With defaults, None fields and the empty sizes list are left out, so only src remains.
    assertEquals("""{"src":"a.png"}""", Icon("a.png").toJson)

  @Test def decodesSizesAsArrayStringOrAbsent(): Unit =
    assertEquals(Right(Icon("a.png", Some("image/png"), List("48x48", "16x16"), Some("light"))),
      """{"src":"a.png","mimeType":"image/png","sizes":["48x48","16x16"],"theme":"light"}""".fromJson[Icon])
    // A bare string for sizes decodes as a one-element list.
    assertEquals(Right(Icon("a.png", sizes = List("48x48"))), """{"src":"a.png","sizes":"48x48"}""".fromJson[Icon])
    assertEquals(Right(Icon("a.png")), """{"src":"a.png"}""".fromJson[Icon])

  @Test def decoderErrorPaths(): Unit =
    // A missing src fails with the same message as a non-string one.
    assertEquals(Left("(Icon.src must be a string)"), """{}""".fromJson[Icon])
    assertEquals(Left("(Icon.src must be a string)"), """{"src":1}""".fromJson[Icon])
    // An explicit null is rejected rather than read as an absent field.
    assertEquals(Left("(Icon.mimeType must be a string)"), """{"src":"a","mimeType":null}""".fromJson[Icon])
    assertEquals(Left("(Icon.theme must be a string)"), """{"src":"a","theme":2}""".fromJson[Icon])
    // One non-string entry fails the whole decode.
    assertEquals(Left("(Icon.sizes entries must be strings)"), """{"src":"a","sizes":["1x1",2,"3x3"]}""".fromJson[Icon])
    assertEquals(Left("(Icon.sizes must be an array of strings)"), """{"src":"a","sizes":{}}""".fromJson[Icon])
