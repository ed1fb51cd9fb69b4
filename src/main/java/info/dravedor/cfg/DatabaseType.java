/*
 * Lists the database kinds the configuration can select; executeSqlFile accepts only Inner.
 */
package info.dravedor.cfg;

public enum DatabaseType {
	Inner, MySQL, SQLServer, Oracle
}
