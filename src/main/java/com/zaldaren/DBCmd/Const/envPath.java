/*
 * Fixed relative paths for configuration: the base directory, and the loader info file inside it.
 */
package com.zaldaren.DBCmd.Const;

public class envPath {
  
 /** Config Environment Path, the system will search all configurations from this path.
 */
  public static final String EnvPath = "./Config/";

 /** Location of the file listing the configured systems.
 *
 */
  public static final String LoaderInfPath = EnvPath + "ILEInitialContextLoader.inf";
  
}
