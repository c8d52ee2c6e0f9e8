/*
 * Relative path constants for instance, paas and callback requests; create, delete_all and
 * delete_work append to the k8s/instance/ prefix.
 */
package com.elrilix.smart.api;

public interface OpenstackClusterControllerApiDeclarations {
    String OPENSTACK = "k8s/";
    String OPENSTACK_CLUSTER = "k8s/instance/";
    String OPENSTACK_CLUSTER_INSTANCE_CREATE = OPENSTACK_CLUSTER + "create";
    String OPENSTACK_CLUSTER_DELETE_ALL = OPENSTACK_CLUSTER + "delete_all";
    /**
     * Unlike the instance paths, this callback path has no k8s/ prefix.
     */
    String OPENSTACK_CLUSTER_RECONFIG_CALLBACK = "instance/callback/";
    String OPENSTACK_CLUSTER_DELETE_WORK = OPENSTACK_CLUSTER + "delete_work";


    String OPENSTACK_ADD_WORKER = "paas/add";
    String OPENSTACK_PASS_DEPLOY = "paas/deploy";
    String PAAS_DELETE = "paas/delete";
    String PAAS_PURGE = "paas/purge";

    String OPENSTACK_ADD_WORKER_CALLBACK = "callback/kubernets/instance/addworker_callback";
    String OPENSTACK_PASS_DEPLOY_CALLBACK = "callback/kubernets/instance/create_callback";
    /**
     * Shares no prefix with the two callback/kubernets paths above.
     */
    String OPENSTACK_PASS_DEPLOY_CALLBACK_WEB = "openstack_k8s/instance/config_paas/callback";


}
