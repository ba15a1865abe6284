package com.meltetix.ziohttp.mcp

import zio.json.*

// Reads one JSON object a line from standard input and prints the Icon and its JSON, or the error.
@main def iconExample(): Unit =
  scala.io.Source.stdin.getLines().foreach { line =>
    line.fromJson[Icon] match
      case Right(icon) => println(icon); println(icon.toJson)
      case Left(error) => println(s"error: $error")
  }
