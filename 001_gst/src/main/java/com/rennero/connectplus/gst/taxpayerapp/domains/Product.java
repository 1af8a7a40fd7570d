/*
 * Models each deployable product the app can run alongside. Each product carries a product code, a
 * db_config.ini location relative to the deployment root, feature flags, and the issue-logger and
 * password-encoder types to use. When the class is initialised, discover() checks the constants in
 * declaration order and keeps the first whose config file is present and whose PRODUCT_NAME entry
 * matches; that product is stored in discoveredProduct. Each constant reads its own INI layout
 * into a DbConfig and builds a matching Discoverer from it. Update checks find this product's
 * entry in a SAM response by product code, reduce its compatible version to a comparable string,
 * and compare that with the customer's installed version.
 */
package com.rennero.connectplus.gst.taxpayerapp.domains;

import com.rennero.connectplus.gst.taxpayerapp.discovery.CloudAppDiscoverer;
import com.rennero.connectplus.gst.taxpayerapp.discovery.DEDiscoverer;
import com.rennero.connectplus.gst.taxpayerapp.discovery.Discoverer;
import com.rennero.connectplus.gst.taxpayerapp.discovery.HQAppDiscoverer;
import com.rennero.connectplus.gst.taxpayerapp.discovery.RPOS6Discoverer;
import com.rennero.connectplus.gst.taxpayerapp.discovery.RPOS7Discoverer;
import com.rennero.connectplus.gst.taxpayerapp.exceptions.NotImplementedException;
import com.rennero.connectplus.gst.taxpayerapp.models.BaseProductVersionValidator;
import com.rennero.connectplus.gst.taxpayerapp.models.Database;
import com.rennero.connectplus.gst.taxpayerapp.models.DbConfig;
import com.rennero.connectplus.gst.taxpayerapp.models.SAMProductDetail;
import com.rennero.connectplus.gst.taxpayerapp.models.SAMVersionResponse;
import com.rennero.connectplus.gst.taxpayerapp.security.Md5PasswordEncoder;
import com.rennero.connectplus.gst.taxpayerapp.security.Sha512PasswordEncoder;
import com.rennero.connectplus.gst.taxpayerapp.services.issuelogger.HttpApiIssueLoggerChannel;
import com.rennero.connectplus.gst.taxpayerapp.services.issuelogger.IssueLoggerChannel;
import com.rennero.connectplus.gst.taxpayerapp.services.issuelogger.SupportAntenaIssueLoggerChannel;
import com.rennero.connectplus.gst.taxpayerapp.utils.IniUtils;
import com.mysql.cj.core.util.StringUtils;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public enum Product {

  /**
   * Constructor arguments are, in order: name matched against PRODUCT_NAME, SAM product code,
   * config path, version check flag, issue logger type, skew-code flag, password encoder type, SAM
   * sync flag and salted-password flag. HQ reads a sectionless properties-style file.
   */
  HQ("HQ", "300-03.0", Paths.get("..", "RenneRoHQ", "dev_help", "db_config.ini").toString(), true,
      HttpApiIssueLoggerChannel.class, false, Md5PasswordEncoder.class, true, false) {
    @Override
    public Discoverer discoverer() {
      return new HQAppDiscoverer(dbConfig());
    }

    @Override
    public String parseName(Path configFilePath) {
      return IniUtils.getAsProperty(configFilePath, "PRODUCT_NAME");
    }

    @Override
    public DbConfig dbConfig() {
      // The path is resolved once, because dbConfigAbsolutePath rereads system properties on every
      // call, and the three optional entries below must come from the same file as the map.
      final Path dbConfigPath = dbConfigAbsolutePath();

      Map<String, String> values =
          IniUtils.readAsProperties(dbConfigPath, "IPAddress", "PortNo", "Tns_Name",
              "User_Name", "Password", "Database_Driver");

      // HQ fills neither database-name slot and passes Tns_Name in the position where the RPOS
      // constants pass InstanceName.
      return new DbConfig(Database.parse(values.get("Database_Driver")), values.get("IPAddress"),
          values.get("PortNo"), null, null, values.get("Tns_Name"), values.get("User_Name"),
          values.get("Password"), IniUtils.safeGetProperty(dbConfigPath, "ds_enabled"),
          IniUtils.safeGetProperty(dbConfigPath, "secured_user_name"),
          IniUtils.safeGetProperty(dbConfigPath, "secured_password"));
    }

    @Override
    public String getComparableVersionFromSAM(SAMVersionResponse samVersionResponse) {
      // Keeps everything after the first eight characters of SAM's compatible version, so
      // "abcdefgh4.1" becomes "4.1". A value shorter than eight characters throws
      // StringIndexOutOfBoundsException.
      return getCompatibleProductVersionFromSAM(samVersionResponse).substring(8);

    }
  },
  /**
   * TRUE_POS has an empty product code and does not override getComparableVersionFromSAM. Because
   * of that, shouldUpdateBaseProduct throws NotImplementedException for it.
   */
  TRUE_POS("truepos", "", Paths.get("..", "TruePOS", "RayMedi_WebPOS", "dev_help", "db_config.ini").toString(), false, null, true, Md5PasswordEncoder.class, false, false) {
    @Override
    public Discoverer discoverer() {
      return new CloudAppDiscoverer(dbConfig());
    }

    @Override
    public String parseName(Path configFilePath) {
      return IniUtils.getAsProperty(configFilePath, "PRODUCT_NAME");
    }

    @Override
    public DbConfig dbConfig() {
      // The cloud products use the overload that takes isMultiTenant as its last argument and has
      // no data-source or secured-credential entries.
      Map<String, String> values =
          IniUtils.readAsProperties(dbConfigAbsolutePath(), "IPAddress", "PortNo", "Database_Name",
              "User_Name", "Password", "Database_Driver", "isMultiTenant");

      return new DbConfig(Database.parse(values.get("Database_Driver")), values.get("IPAddress"),
          values.get("PortNo"), null, values.get("Database_Name"), null, values.get("User_Name"),
          values.get("Password"), values.get("isMultiTenant"));
    }
  },
  /**
   * SERVQUICK is the only constant with SHA-512 encoding and salted passwords.
   */
  SERVQUICK("servquick", "", Paths.get("..", "QSR", "qsr-services", "dev_help", "db_config.ini").toString(), false, null, true, Sha512PasswordEncoder.class, false, true) {
    @Override
    public Discoverer discoverer() {
      return new CloudAppDiscoverer(dbConfig());
    }

    @Override
    public String parseName(Path configFilePath) {
      return IniUtils.getAsProperty(configFilePath, "PRODUCT_NAME");
    }

    @Override
    public DbConfig dbConfig() {
      Map<String, String> values =
          IniUtils.readAsProperties(dbConfigAbsolutePath(), "IPAddress", "PortNo", "Database_Name",
              "User_Name", "Password", "Database_Driver", "isMultiTenant");

      return new DbConfig(Database.parse(values.get("Database_Driver")), values.get("IPAddress"),
          values.get("PortNo"), null, values.get("Database_Name"), null, values.get("User_Name"),
          values.get("Password"), values.get("isMultiTenant"));
    }
  },
  /**
   * RPOS7, RPOS6 and DE share one config path, so discovery tells them apart only by PRODUCT_NAME
   * in the [dbconfig] section. RPOS7 is declared first, so it is tried first.
   */
  RPOS7("rpos7", "500-07.0", Paths.get("..", "WebReporter", "dev_help", "db_config.ini").toString(), true, SupportAntenaIssueLoggerChannel.class, true, Md5PasswordEncoder.class, true, false) {
    @Override
    public String parseName(Path configFilePath) {
      return IniUtils.get(configFilePath, "dbconfig", "PRODUCT_NAME");
    }

    @Override
    public Discoverer discoverer() {
      return new RPOS7Discoverer(dbConfig());
    }

    @Override
    public DbConfig dbConfig() {
      final Path dbConfigPath = dbConfigAbsolutePath();
      // With several keys, IniUtils.get returns a map of the [dbconfig] section; with one key, as
      // in the calls below, it returns a single string.
      Map<String, String> values =
          IniUtils.get(dbConfigPath, "dbconfig", "IPAddress", "PortNo", "Database_Name",
              "rpostracdb.Database_Name", "InstanceName", "User_Name", "Password",
              "Database_Driver");
      return new DbConfig(Database.parse(values.get("Database_Driver")), values.get("IPAddress"),
          values.get("PortNo"), values.get("Database_Name"), values.get("rpostracdb.Database_Name"),
          values.get("InstanceName"), values.get("User_Name"), values.get("Password"),
          IniUtils.get(dbConfigPath, "dbconfig", "ds_enabled"),
          IniUtils.get(dbConfigPath, "dbconfig", "secured_user_name"),
          IniUtils.get(dbConfigPath, "dbconfig", "secured_password"));
    }

    @Override
    public String getComparableVersionFromSAM(SAMVersionResponse samVersionResponse) {
      return getCompatibleProductVersionFromSAM(samVersionResponse).substring(8);
    }
  },
  RPOS6("rpos6", "500-06.5", Paths.get("..", "WebReporter", "dev_help", "db_config.ini").toString(), true, SupportAntenaIssueLoggerChannel.class, true, Md5PasswordEncoder.class, true, false) {
    @Override
    public Discoverer discoverer() {
      return new RPOS6Discoverer(dbConfig());
    }

    @Override
    public String parseName(Path configFilePath) {
      return IniUtils.get(configFilePath, "dbconfig", "PRODUCT_NAME");
    }

    @Override
    public DbConfig dbConfig() {
      final Path dbConfigPath = dbConfigAbsolutePath();
      Map<String, String> values =
          IniUtils.get(dbConfigPath, "dbconfig", "IPAddress", "PortNo", "Database_Name",
              "rpostracdb.Database_Name", "InstanceName", "User_Name", "Password",
              "Database_Driver");
      return new DbConfig(Database.parse(values.get("Database_Driver")), values.get("IPAddress"),
          values.get("PortNo"), values.get("Database_Name"), values.get("rpostracdb.Database_Name"),
          values.get("InstanceName"), values.get("User_Name"), values.get("Password"),
          IniUtils.get(dbConfigPath, "dbconfig", "ds_enabled"),
          IniUtils.get(dbConfigPath, "dbconfig", "secured_user_name"),
          IniUtils.get(dbConfigPath, "dbconfig", "secured_password"));
    }

    @Override
    public String getComparableVersionFromSAM(SAMVersionResponse samVersionResponse) {
      // Splits the version on underscores, strips the dots from each piece, parses each piece as
      // an int and joins the results with dots. For example, "06.5_01" gives 65 and 1, which
      // become "65.1". A non-numeric piece throws NumberFormatException.
      String version = getCompatibleProductVersionFromSAM(samVersionResponse);
      List<String> versionList =
          Arrays.stream(version.split("_"))
              .map(item -> String.format("%d", getVersionAsInteger(item)))
              .collect(Collectors.toList());
      return String.join(".", versionList);
    }
  },
  DE("DE", "200-06.0", Paths.get("..", "WebReporter", "dev_help", "db_config.ini").toString(), true, SupportAntenaIssueLoggerChannel.class, true, Md5PasswordEncoder.class, true, false) {

    @Override
    public Discoverer discoverer() {
      return new DEDiscoverer(dbConfig());
    }

    @Override
    public String parseName(Path configFilePath) {
      return IniUtils.get(configFilePath, "dbconfig", "PRODUCT_NAME");
    }

    @Override
    public DbConfig dbConfig() {
      final Path dbConfigPath = dbConfigAbsolutePath();
      Map<String, String> values =
          IniUtils.get(dbConfigPath, "dbconfig", "IPAddress", "PortNo", "Database_Name",
              "InstanceName", "User_Name", "Password", "Database_Driver");
      // DE has no separate tracking database, so Database_Name fills both database-name slots.
      return new DbConfig(Database.parse(values.get("Database_Driver")), values.get("IPAddress"),
          values.get("PortNo"), values.get("Database_Name"), values.get("Database_Name"),
          values.get("InstanceName"), values.get("User_Name"), values.get("Password"),
          IniUtils.get(dbConfigPath, "dbconfig", "ds_enabled"),
          IniUtils.get(dbConfigPath, "dbconfig", "secured_user_name"),
          IniUtils.get(dbConfigPath, "dbconfig", "secured_password"));
    }

    @Override
    public String getComparableVersionFromSAM(SAMVersionResponse samVersionResponse) {
      // Turns the whole compatible version into one integer, so "6.0.1" becomes 601 and is
      // returned as "601".
      return String.format(
          "%s", getVersionAsInteger(getCompatibleProductVersionFromSAM(samVersionResponse)));
    }
  },;

  private String productName;
  private String productCode;
  /**
   * This path is relative to the deployment root unless the dbconfig.path system property
   * overrides it.
   */
  private String dbConfigPath;
  private boolean versionCheckEnabled;
  private Class<? extends IssueLoggerChannel> issueLoggerChannelType;
  private boolean isSkewCodeEncrypted;
  private Class<?> passwordEncoderType;
  private boolean isSAMSyncEnabled;
  private boolean isPasswordSalted;

  /**
   * When dbconfig.path is set, every constant resolves to that same file. Discovery then picks the
   * first constant, in declaration order, whose parseName on that file matches its own name.
   */
  public Path dbConfigAbsolutePath() {
    String dbConfigPropertyPath = System.getProperty("dbconfig.path");
    return dbConfigPropertyPath == null ? Paths.get(deploymentRootPath().toString(), dbConfigPath) : Paths.get(dbConfigPropertyPath);
  }

  /**
   * Roots are tried in this order: tfabase, then catalina.base, then catalina.home, then the
   * parent of user.dir. The JVM normally sets user.dir, so the exception is reached only when that
   * property is absent.
   */
  private Path deploymentRootPath() {
    String catalinaBase = System.getProperty("catalina.base");
    String catalinaHome = System.getProperty("catalina.home");
    String userDir = System.getProperty("user.dir");
    String tfaBase = System.getProperty("tfabase");
    Path deploymentRootPath = null;
    if (tfaBase != null) {
      deploymentRootPath = Paths.get(tfaBase);
    } else if (catalinaBase != null) {
      deploymentRootPath = Paths.get(catalinaBase);
    } else if (catalinaHome != null) {
      deploymentRootPath = Paths.get(catalinaHome);
    } else if (userDir != null) {
      // For example, with user.dir=/opt/app/bin the HQ config resolves to
      // /opt/app/bin/../../RenneRoHQ/dev_help/db_config.ini.
      deploymentRootPath = Paths.get(userDir, "..");
    }
    if (deploymentRootPath != null) {
      return deploymentRootPath;
    }
    throw new RuntimeException(String.format(
        "%s : Unable to discover deployment root directory", "[TFA]"));
  }

  static final private Log logger = LogFactory.getLog(Product.class);

  public static Product discover() {
    Optional<Product> productOptional = Arrays.stream(Product.values())
        .filter(p -> !Files.notExists(p.dbConfigAbsolutePath())
            && p.productName.equalsIgnoreCase(p.parseName(p.dbConfigAbsolutePath()))).findFirst();
    if (productOptional.isPresent()) {
      return productOptional.get();
    }
    throw new RuntimeException(String.format(
        "%s : Unable to find the db config files from the pre configured locations - hence unable to discover product", "[TFA]"));
  }

  /**
   * This runs during class initialisation. If discover throws, Product fails with
   * ExceptionInInitializerError, and every later use of the enum fails with NoClassDefFoundError.
   */
  public static Product discoveredProduct = discover();

  public abstract String parseName(Path configFilePath);

  public abstract Discoverer discoverer();

  public abstract DbConfig dbConfig();

  /**
   * Returns the minimum version listed for this product's code, or throws NotImplementedException
   * when SAM has no entry for that code.
   */
  public String getAppVersionFromSAM(SAMVersionResponse samVersionResponse) {
    Optional<SAMProductDetail> productDetail = getCurrentProductDetail(samVersionResponse);

    if (productDetail.isPresent()) {
      return productDetail.get().getMinimumVersion();
    }

    throw new NotImplementedException();
  }

  public String getCompatibleProductVersionFromSAM(SAMVersionResponse response) {
    Optional<SAMProductDetail> currentProductDetail = getCurrentProductDetail(response);

    if (currentProductDetail.isPresent()) {
      return currentProductDetail.get().getCompatibleVersion();
    }

    throw new NotImplementedException();
  }

  /**
   * This is the default for constants that do not override it, currently TRUE_POS and SERVQUICK.
   */
  public String getComparableVersionFromSAM(SAMVersionResponse samVersionResponse) {
    throw new NotImplementedException();
  }

  /**
   * Takes the first detail whose product code equals this constant's code, ignoring case.
   */
  private Optional<SAMProductDetail> getCurrentProductDetail(SAMVersionResponse samVersionResponse) {
    return samVersionResponse.getProductDetails().stream().filter(item -> item.getProductCode().equalsIgnoreCase(productCode)).findFirst();
  }

  /**
   * Returns true when SAM's comparable version ranks above the customer's installed version, using
   * BaseProductVersionValidator's ordering. Any exception from getComparableVersionFromSAM
   * propagates unchanged.
   */
  public boolean shouldUpdateBaseProduct(SAMVersionResponse samVersionResponse,
      CustomerDetails customerDetails) {
    String versionFromSAM = getComparableVersionFromSAM(samVersionResponse);
    String versionFromProduct = customerDetails.getProductVersion();

    return new BaseProductVersionValidator(versionFromSAM)
        .isGreaterThan(new BaseProductVersionValidator(versionFromProduct));
  }

  /**
   * Removes every dot before parsing, so "06.5" becomes 65. An empty string, non-digit characters,
   * or a value above Integer.MAX_VALUE throws NumberFormatException.
   */
  private static int getVersionAsInteger(String version) {
    return Integer.parseInt(version.replaceAll("\\.", ""));
  }

  /**
   * Enum equals is identity, so this is true only for TRUE_POS.
   */
  public static Boolean excludeUAEViews(Product product) {
    return product.equals(TRUE_POS);
  }

  public boolean isNotGftPOS() {
    try {
      String isNotGftPOS = IniUtils.get(dbConfigAbsolutePath(), "dbconfig", "IS_NOT_GFT_POS");
      // True only for the exact, case-sensitive value "TRUE"; null, empty or any other value gives
      // false.
      return !StringUtils.isNullOrEmpty(isNotGftPOS) && isNotGftPOS.equals("TRUE");
    } catch (Exception e) {
      // Any failure to read the file or the key, such as a missing file, is treated as false.
      return false;
    }
  }

  Product(String productName, String productCode, String dbConfigPath,
      boolean versionCheckEnabled, Class<? extends IssueLoggerChannel> issueLoggerChannelType,
      boolean isSkewCodeEncrypted, Class<?> passwordEncoderType, boolean isSAMSyncEnabled, boolean isPasswordSalted) {
    this.productName = productName;
    this.productCode = productCode;
    this.dbConfigPath = dbConfigPath;
    this.versionCheckEnabled = versionCheckEnabled;
    this.issueLoggerChannelType = issueLoggerChannelType;
    this.isSkewCodeEncrypted = isSkewCodeEncrypted;
    this.passwordEncoderType = passwordEncoderType;
    this.isSAMSyncEnabled = isSAMSyncEnabled;
    this.isPasswordSalted = isPasswordSalted;
  }

  public String getProductName() {
    return productName;
  }

  public String getProductCode() {
    return productCode;
  }

  public String getDbConfigPath() {
    return dbConfigPath;
  }

  public boolean isVersionCheckEnabled() {
    return versionCheckEnabled;
  }

  public Class<? extends IssueLoggerChannel> getIssueLoggerChannelType() {
    return issueLoggerChannelType;
  }

  public boolean isSkewCodeEncrypted() {
    return isSkewCodeEncrypted;
  }

  public Class<?> getPasswordEncoderType() {
    return passwordEncoderType;
  }

  public boolean isSAMSyncEnabled() {
    return isSAMSyncEnabled;
  }

  public boolean isPasswordSalted() {
    return isPasswordSalted;
  }
}
