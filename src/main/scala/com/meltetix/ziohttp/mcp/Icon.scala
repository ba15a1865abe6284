/*
 * Converts an icon descriptor to and from a JSON object with zio-json. The encoder writes fields
 * one at a time and leaves out unset options and an empty sizes list. The decoder reads the same
 * fields inside an Either, so the first malformed field stops decoding with its message.
 */
package com.meltetix.ziohttp.mcp

import zio.Chunk
import zio.json.ast.Json
import zio.json.{JsonDecoder, JsonEncoder}

case class Icon(
  src: String,
  mimeType: Option[String] = None,
  sizes: List[String] = Nil,
  theme: Option[String] = None
)

object Icon:
  given CanEqual[Icon, Icon] = CanEqual.derived

  /**
   * Wraps one optional size string in the list form, so Some("48x48") becomes List("48x48") and
   * None becomes Nil.
   */
  def apply(src: String, mimeType: Option[String], sizes: Option[String]): Icon =
    Icon(src = src, mimeType = mimeType, sizes = sizes.toList, theme = None)

  def apply(src: String, mimeType: Option[String], sizes: Option[String], theme: Option[String]): Icon =
    Icon(src = src, mimeType = mimeType, sizes = sizes.toList, theme = theme)

  /**
   * Fields are written in a fixed order (src, mimeType, sizes, theme), each one only when it has a
   * value.
   */
  given JsonEncoder[Icon] = JsonEncoder[Json].contramap { icon =>
    val base = Chunk("src" -> Json.Str(icon.src))
    val withMime = icon.mimeType.fold(base)(value => base :+ ("mimeType" -> Json.Str(value)))
    val withSizes =
      // An empty list is left out rather than written as [], and decoding a missing field gives
      // Nil again.
      if icon.sizes.isEmpty then withMime
      else withMime :+ ("sizes" -> Json.Arr(Chunk.fromIterable(icon.sizes.map(s => Json.Str(s)))))
    val withTheme =
      icon.theme.fold(withSizes) { value =>
        withSizes :+ ("theme" -> Json.Str(value))
      }
    Json.Obj(withTheme)
  }

  given JsonDecoder[Icon] = JsonDecoder[Json.Obj].mapOrFail { obj =>
    for
      src <- obj.get("src").flatMap(_.asString).toRight("Icon.src must be a string")
      mimeType <- optionalString(obj, "mimeType")
      // Accepts either a single string or an array, so "16x16" and ["16x16"] both decode to
      // List("16x16").
      sizes <- obj.get("sizes") match
        case None => Right(Nil)
        case Some(Json.Str(value)) => Right(List(value))
        case Some(Json.Arr(values)) =>
          // foldRight keeps the array order, and any one non-string entry turns the whole result
          // into Left.
          values.toList.foldRight[Either[String, List[String]]](Right(Nil)) {
            case (Json.Str(value), acc) => acc.map(value :: _)
            case (_, _)                 => Left("Icon.sizes entries must be strings")
          }
        case Some(_) => Left("Icon.sizes must be an array of strings")
      theme <- optionalString(obj, "theme")
    yield Icon(src, mimeType, sizes, theme)
  }

  // A missing field decodes to None; a present field must be a JSON string.
  private def optionalString(obj: Json.Obj, field: String): Either[String, Option[String]] =
    obj.get(field) match
      case None => Right(None)
      case Some(Json.Str(value)) => Right(Some(value))
      case Some(_) => Left(s"Icon.$field must be a string")
