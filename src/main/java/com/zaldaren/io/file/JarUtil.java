/*
 * Packs files, directories recursed, as a jar (zip) archive into a stream, with entry names
 * relative to the folder that holds them. The stream is finished but left open for the caller.
 */
package com.zaldaren.io.file;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public class JarUtil {

  public static void compress(OutputStream out, File[] files) throws IOException {
      org.apache.tools.zip.ZipOutputStream zos = new org.apache.tools.zip.ZipOutputStream(out);
      for (int i = 0; i < files.length; i++) {
          // ZipUtil.addToZip drops the first folder of the prefix, so the holding folder's name
          // makes the entry names relative to it.
          ZipUtil.addToZip(files[i], zos, files[i].getParentFile().getName() + File.separator);
      }
      zos.finish();
  }
}
