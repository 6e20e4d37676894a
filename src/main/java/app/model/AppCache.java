package app.model;

import com.baidu.swan.pms.utils.AbiType;

/**
 * A native library package (the "so_lib" table, DbContract.SoLibColumns): the library's name, the ABI it is built
 * for, and how long (seconds) its record stays fresh.
 */
public class AppCache extends PkgRecord {
    public long maxAge;
    public AbiType abi;
    public String libName;
}
