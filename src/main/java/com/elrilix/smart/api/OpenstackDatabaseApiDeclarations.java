/*
 * Holds relative request paths as string constants in an interface, so any class that implements
 * or refers to it gets them as compile-time constants. The paths fall under three prefixes:
 * "database/", "openstack_database/" and "callback/". The "_asyn_callback" variants stay under
 * "openstack_database/". No value starts or ends with a slash, so code that builds a full address
 * must add the separator itself. Callers inline these constants when they compile, so changing a
 * path means recompiling every class that uses it, not only this one.
 */
package com.elrilix.smart.api;

/**
 * Fields declared in an interface are already public, static and final, so each constant is one
 * shared value for every implementer and the explicit final modifier changes nothing.
 */
public interface OpenstackDatabaseApiDeclarations {
    /**
     * Most actions in this database/ group have an openstack_database/ counterpart, but the
     * spellings differ, so a path cannot be derived from its counterpart just by swapping the
     * prefix.
     */
    final String DATABASE_LIST = "database/list";
    final String DATABASE_CREATE = "database/create";
    final String DATABASE_DELETE = "database/delete";
    /**
     * The constant says WHITELIST, but the path segment is white_list and the verb is add, while
     * the openstack_database/ version uses whitelist/create.
     */
    final String DATABASE_WHITELIST_CREATE = "database/white_list/add";
    final String DATABASE_WHITELIST_DELETE = "database/white_list/delete";
    final String DATABASE_ACCOUNT_AUTHORIZATION = "database/account/authorization";
    final String DATABASE_ACCOUNT_CREATE = "database/account/create";
    final String DATABASE_ACCOUNT_DELETE = "database/account/delete";
    final String DATABASE_INSTANCE_CREATE = "database/instance/create";
    final String DATABASE_INSTANCE_DELETE = "database/instance/delete";
    final String DATABASE_INSTANCE_DISK_SIZE = "database/instance/disk_size";
    /**
     * These two paths use camelCase segments (openInterIp, closeInterIp) while the rest of the
     * file uses snake_case, and their names say NETWORK though the paths sit under instance/.
     */
    final String DATABASE_NETWORK_OPEN = "database/instance/openInterIp";
    final String DATABASE_NETWORK_CLOSE = "database/instance/closeInterIp";
    final String DATABASE_RECONFIG = "database/instance/reconfig";
    final String DATABASE_REBOOT = "database/instance/reboot";
    /**
     * STOP maps to shutdown here, whereas OPENSTACK_DATABASE_INSTANCE_STOP maps to stop, so the
     * two stop actions do not share a last segment.
     */
    final String DATABASE_STOP = "database/instance/shutdown";
    final String DATABASE_START = "database/instance/start";
    final String DATABASE_SWITCH_MANUAL = "database/instance/manual_switch";
    final String DATABASE_ACCOUNT_RESET_PASSWORD = "database/account/reset_password";
    final String DATABASE_BACKUP_CREATE = "database/backup/create";
    final String DATABASE_BACKUP_DELETE = "database/backup/delete";
    final String DATABASE_BACKUP_RECOVER = "database/backup/recover";

    final String OPENSTACK_DATABASE_LIST = "openstack_database/list";
    final String OPENSTACK_DATABASE_CREATE = "openstack_database/create";
    final String OPENSTACK_DATABASE_DELETE = "openstack_database/delete";
    /**
     * Callback paths drop the openstack_database/ prefix and start with callback/ followed by a
     * resource segment, such as database, account, backup, whitelist, network or switch.
     */
    final String OPENSTACK_DATABASE_CREATE_CALLBACK = "callback/database/create_callback";
    final String OPENSTACK_DATABASE_DELETE_CALLBACK = "callback/database/delete_callback";
    final String OPENSTACK_DATABASE_RECONFIG_CALLBACK = "callback/database/reconfig_callback";

    final String OPENSTACK_DATABASE_INSTANCE_CREATE = "openstack_database/instance/create";
    final String OPENSTACK_DATABASE_INSTANCE_DELETE = "openstack_database/instance/delete";
    final String OPENSTACK_DATABASE_INSTANCE_CREATE_CALLBACK="callback/database/instance/create_callback";
    final String OPENSTACK_DATABASE_INSTANCE_ARROWS = "openstack_database/instance/arrows";
    final String OPENSTACK_DATABASE_INSTANCE_START = "openstack_database/instance/start";
    final String OPENSTACK_DATABASE_INSTANCE_STOP = "openstack_database/instance/stop";
    final String OPENSTACK_DATABASE_INSTANCE_OPEN_INTER = "openstack_database/instance/open_inter";
    final String OPENSTACK_DATABASE_INSTANCE_CLOSE_INTER = "openstack_database/instance/close_inter";
    final String OPENSTACK_DATABASE_INSTANCE_RECONFIG = "openstack_database/instance/reconfig";
    final String OPENSTACK_DATABASE_INSTANCE_REBOOT = "openstack_database/instance/reboot";
    final String OPENSTACK_DATABASE_INSTANCE_REBOOT_CALLBACK = "callback/database/instance/reboot_callback";
    /**
     * The name says CHECK_DISK, but the value ends in disk_size, the same last segment as
     * DATABASE_INSTANCE_DISK_SIZE; only the prefix tells the two apart.
     */
    final String OPENSTACK_DATABASE_INSTANCE_CHECK_DISK = "openstack_database/instance/disk_size";

    final String OPENSTACK_DATABASE_ACCOUNT_AUTHORIZATION = "openstack_database/account/authorization";
    final String OPENSTACK_DATABASE_ACCOUNT_CREATE = "openstack_database/account/create";
    final String OPENSTACK_DATABASE_ACCOUNT_LIST = "openstack_database/account/list";
    final String OPENSTACK_DATABASE_ACCOUNT_DELETE = "openstack_database/account/delete";
    final String OPENSTACK_DATABASE_ACCOUNT_RESET_PASSWORD = "openstack_database/account/reset_password";
    final String OPENSTACK_DATABASE_BACKUP_CREATE = "openstack_database/backup/create";
    final String OPENSTACK_DATABASE_BACKUP_DELETE = "openstack_database/backup/delete";
    final String OPENSTACK_DATABASE_BACKUP_RECOVER = "openstack_database/backup/recover";

    final String OPENSTACK_DATABASE_ACCOUNT_AUTHORIZATION_CALLBACK = "callback/account/authorization_callback";
    final String OPENSTACK_DATABASE_ACCOUNT_CREATE_CALLBACK = "callback/account/create_callback";
    final String OPENSTACK_DATABASE_ACCOUNT_RESET_PASSWORD_CALLBACK = "callback/account/reset_password_callback";
    final String OPENSTACK_DATABASE_BACKUP_CREATE_CALLBACK = "callback/backup/create_callback";
    final String OPENSTACK_DATABASE_BACKUP_DELETE_CALLBACK = "callback/backup/delete_callback";
    final String OPENSTACK_DATABASE_BACKUP_RECOVER_CALLBACK = "callback/backup/recover_callback";

    final String OPENSTACK_DATABASE_WHITE_LIST_CREATE = "openstack_database/whitelist/create";
    final String OPENSTACK_DATABASE_WHITE_LIST_DELETE = "openstack_database/whitelist/delete";

    final String OPENSTACK_WHITELIST_CREATE_CALLBACK = "callback/whitelist/create_callback";
    final String OPENSTACK_WHITELIST_DELETE_CALLBACK = "callback/whitelist/delete_callback";

    /**
     * Each async path differs from its callback/ counterpart in both prefix and suffix:
     * create_callback sits under callback/database, while create_asyn_callback sits directly under
     * openstack_database.
     */
    final String OPENSTACK_DATABASE_CREATE_ASYN_CALLBACK = "openstack_database/create_asyn_callback";
    final String OPENSTACK_DATABASE_DELETE_ASYN_CALLBACK = "openstack_database/delete_asyn_callback";
    final String OPENSTACK_DATABASE_INSTANCE_CREATE_ASYN_CALLBACK = "openstack_database/instance/create_asyn_callback";
    final String OPENSTACK_DATABASE_INSTANCE_REBOOT_ASYN_CALLBACK = "openstack_database/instance/reboot_asyn_callback";
    /**
     * The network async and callback paths use a network/ segment, although the matching actions,
     * OPEN_INTER and CLOSE_INTER, live under instance/.
     */
    final String OPENSTACK_DATABASE_NETWORK_OPEN_ASYN_CALLBACK = "openstack_database/network/open_asyn_callback";
    final String OPENSTACK_DATABASE_NETWORK_OPEN_CALLBACK = "callback/network/open_inter_ip_callback";
    final String OPENSTACK_DATABASE_NETWORK_CLOSE_CALLBACK = "callback/network/close_inter_ip_callback";
    final String OPENSTACK_DATABASE_NETWORK_CLOSE_ASYN_CALLBACK = "openstack_database/network/close_asyn_callback";
    final String OPENSTACK_DATABASE_ACCOUNT_CREATE_ASYN_CALLBACK = "openstack_database/account/create_asyn_callback";
    final String OPENSTACK_DATABASE_WHITELIST_CREATE_ASYN_CALLBACK = "openstack_database/whitelist/create_asyn_callback";
    final String OPENSTACK_DATABASE_WHITELIST_DELETE_ASYN_CALLBACK = "openstack_database/whitelist/delete_asyn_callback";
    final String OPENSTACK_DATABASE_INSTANCE_RECONFIG_ASYN_CALLBACK = "openstack_database/instance/reconfig_asyn_callback";
    /**
     * The name says RECONFIG, but the path ends in monitor_rule/config_asyn_callback, with config
     * rather than reconfig.
     */
    final String OPENSTACK_DATABASE_INSTANCE_MONITOR_RULE_RECONFIG_ASYN_CALLBACK = "openstack_database/instance/monitor_rule/config_asyn_callback";
    final String OPENSTACK_DATABASE_BACKUP_CREATE_ASYN_CALLBACK = "openstack_database/backup/create_asyn_callback";
    /**
     * The name ends in ASYN_RECOVER rather than ASYN_CALLBACK, yet the value follows the usual
     * backup/recover_asyn_callback form.
     */
    final String OPENSTACK_DATABASE_BACKUP_CREATE_ASYN_RECOVER = "openstack_database/backup/recover_asyn_callback";

    final String OPENSTACK_DATABASE_ACCOUNT_RESET_PASSWORD_ASYN_CALLBACK = "openstack_database/account/reset_password_asyn_callback";
    /**
     * All three manual switch paths below use a switch/ segment, while DATABASE_SWITCH_MANUAL
     * keeps the action under instance/ as manual_switch.
     */
    final String OPENSTACK_DATABASE_SWITCH_MANUAL = "openstack_database/switch/manual";
    final String OPENSTACK_DATABASE_SWITCH_MANUAL_CALLBACK = "callback/switch/manual_callback";
    final String OPENSTACK_DATABASE_SWITCH_MANUAL_ASYN_CALLBACK = "openstack_database/switch/manual_asyn_callback";
}
